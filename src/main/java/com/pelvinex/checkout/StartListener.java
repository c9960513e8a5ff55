package com.pelvinex.checkout;

/** Defines a listener for the start event. */
public interface StartListener {
  /**
   * Start the API.
   */
  void start();
}
