/*
 * Receives the result of a netbanking script evaluated in the WebView and ignores the returned
 * value.
 */
package com.paytm.pgsdk.easypay.webview;

import android.webkit.ValueCallback;

final class NetbankingScriptCallback implements ValueCallback {
    private NetbankingController controller;

    NetbankingScriptCallback(NetbankingController netbankingController) {
        this.controller = netbankingController;
    }

    @Override
    public final void onReceiveValue(Object value) {
    }
}
