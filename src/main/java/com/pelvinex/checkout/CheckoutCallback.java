/*
 * Declares a callback that receives one response object and then a completion signal.
 */
package com.pelvinex.checkout;

public interface CheckoutCallback {
    void onResponse(com.android.billingclient.api.ah response);

    void onComplete();
}
