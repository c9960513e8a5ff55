package com.pelvinex.checkout;

/**
 * Holds a reference to a checkout web view.
 */
final class HostHolder {
    private CheckoutWebBase host;

    HostHolder(CheckoutWebBase host) {
        this.host = host;
    }

}
