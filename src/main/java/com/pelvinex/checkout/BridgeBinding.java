package com.pelvinex.checkout;

/**
 * Binds a {@link Bridge} to a checkout web view.
 */
final class BridgeBinding {
    private CheckoutWebView host;
    private Bridge bridge;

    BridgeBinding(CheckoutWebView host, Bridge bridge) {
        this.host = host;
        this.bridge = bridge;
    }
}
