/*
 * Receives the result of an OTP helper script evaluated in the WebView and ignores the returned
 * value.
 */
package com.paytm.pgsdk.easypay.webview;

import android.webkit.ValueCallback;

final class OtpHelperScriptCallback implements ValueCallback {
    private OtpController owner;

    OtpHelperScriptCallback(OtpController otpHelperController) {
        this.owner = otpHelperController;
    }

    @Override
    public final void onReceiveValue(Object value) {
    }
}
