package com.pelvinex.checkout;

/** Built-in bridge object registered on a bridge view. */
final class ProgressBridge {
    private BaseBridgeView view;

    ProgressBridge(BaseBridgeView view) {
        this.view = view;
    }

}
