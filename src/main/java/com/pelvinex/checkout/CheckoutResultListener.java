/*
 * Receives a finished CheckoutResult through a single callback method.
 */
package com.pelvinex.checkout;

public interface CheckoutResultListener {

    void onCheckoutResult(CheckoutResult paramCheckoutResult);
}
