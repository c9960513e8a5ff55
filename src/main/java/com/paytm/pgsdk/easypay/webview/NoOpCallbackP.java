/*
 * Web view value callback tied to a netbanking controller; onReceiveValue ignores every value
 * passed to it.
 */
package com.paytm.pgsdk.easypay.webview;

import android.webkit.ValueCallback;

final class NoOpCallbackP implements ValueCallback {
    private NetbankingController controller;

    NoOpCallbackP(NetbankingController mController) {
        controller = mController;
    }

    @Override
    public final void onReceiveValue(Object o) {

    }
}
