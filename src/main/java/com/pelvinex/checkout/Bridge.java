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
}
