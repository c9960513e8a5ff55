package com.pelvinex.checkout;

/** Binds a configured handler to a bridge view. */
final class HandlerBinding {
    private BaseBridgeView view;
    private CheckoutMarker handler;

    HandlerBinding(BaseBridgeView view, CheckoutMarker handler) {
        this.view = view;
        this.handler = handler;
    }
}
