/*
 * Receives the result of a WebView JavaScript evaluation started by AutoFillOtpTask and ignores
 * the returned value.
 */
package com.paytm.pgsdk.easypay.webview;

import android.webkit.ValueCallback;

final class AutoFillOtpCallback implements ValueCallback {
    private AutoFillOtpTask task;

    AutoFillOtpCallback(AutoFillOtpTask autoFillOtpTask) {
        this.task = autoFillOtpTask;
    }

    @Override
    public final void onReceiveValue(Object value) {
    }
}
