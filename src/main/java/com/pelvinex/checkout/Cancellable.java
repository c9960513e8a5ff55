package com.pelvinex.checkout;

/** Controls when an operation is cancelled. */
public interface Cancellable {
  /** Cancels the operation. */
  void cancel();
}
