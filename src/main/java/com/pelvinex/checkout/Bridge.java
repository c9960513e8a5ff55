package com.pelvinex.checkout;

/**
 * Bridge connected to the checkout web view; also receives result events.
 */
public interface Bridge extends CheckoutResultListener {
  /**
   * Set the callback for the start request.
   *
   * @param callback the start callback
   */
  void setStartCallback(StartListener callback);

  /** Hands a result to the bridge: the form the monitor calls, the listener's onCheckoutResult. */
  default void deliverResult(CheckoutResult result) {
    onCheckoutResult(result);
  }
}
