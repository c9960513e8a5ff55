/*
 * Runnable that queues a ScriptRunner on the OTP controller's WebView through View.post, so the
 * script runs on the UI thread.
 */
package com.paytm.pgsdk.easypay.webview;

final class WebViewPoster implements Runnable {

    final OtpController otpController;

    WebViewPoster(OtpController otpController) {
        this.otpController = otpController;
    }

    public final void run() {
        this.otpController.webView.post(new ScriptRunner(this));
    }
}
