/*
 * Runnable that reads the current URL of the OTP controller's WebView and records it with the
 * recorder owned by the PaymentLauncher singleton.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.easypay.assist.PaymentLauncher;

final class PageUrlLoader implements Runnable {

    private OtpController otpController;

    public final void run() {
        PaymentLauncher.getInstance().getRecorder().recordUrl(this.otpController.webView.getUrl());
    }

    PageUrlLoader(OtpController otpController) {
        this.otpController = otpController;
    }
}
