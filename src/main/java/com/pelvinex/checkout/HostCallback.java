package com.pelvinex.checkout;

/**
 * Callback bound to a checkout web view.
 */
final class HostCallback implements Callback {
    private CheckoutWebBase host;

    HostCallback(CheckoutWebBase host) {
        this.host = host;
    }

}
