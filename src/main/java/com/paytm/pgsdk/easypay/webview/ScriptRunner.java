/*
 * Runs the OTP controller's script in its WebView. On KitKat (API 19) and later it uses
 * evaluateJavascript with a callback that ignores the result; on older versions it falls back to
 * loadUrl.
 */
package com.paytm.pgsdk.easypay.webview;

import android.os.Build;

final class ScriptRunner implements Runnable {

    private WebViewPoster poster;

    ScriptRunner(WebViewPoster webViewPoster) {
        this.poster = webViewPoster;
    }

    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.poster.otpController.webView.evaluateJavascript(this.poster.otpController.script, new NoOpValueCallback(this));
        } else {
            this.poster.otpController.webView.loadUrl(this.poster.otpController.script);
        }
    }
}
