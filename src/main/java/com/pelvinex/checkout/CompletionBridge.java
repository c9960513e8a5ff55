package com.pelvinex.checkout;

/**
 * Built-in bridge object registered on a bridge view.
 * */
final class CompletionBridge {
    private BaseBridgeView view;

    CompletionBridge(BaseBridgeView view) {
        this.view = view;
    }

}
