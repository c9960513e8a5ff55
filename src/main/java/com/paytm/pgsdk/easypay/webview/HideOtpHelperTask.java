/*
 * Runnable that hides the view with id otpHelper through the OtpController's host fragment.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class HideOtpHelperTask implements Runnable {
    private OtpController otpController;

    HideOtpHelperTask(OtpController otpController) {
        this.otpController = otpController;
    }

    @Override
    public final void run() {
        this.otpController.host.setViewVisible(R.id.otpHelper, false);
    }
}
