/*
 * Receives the result of a script evaluated for ConfirmScriptRunner and ignores the returned
 * value.
 */
package com.paytm.pgsdk.easypay.webview;

import android.webkit.ValueCallback;

final class ConfirmScriptCallback implements ValueCallback {
    private ConfirmScriptRunner webController;

    ConfirmScriptCallback(ConfirmScriptRunner webController) {
        this.webController = webController;
    }

    @Override
    public final void onReceiveValue(Object value) {
    }
}
