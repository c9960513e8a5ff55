/*
 * Runnable that makes the OTP helper view visible through the OTP controller's shared helper
 * manager.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class OtpHelperShower implements Runnable {

    private OtpController otpController;

    OtpHelperShower(OtpController otpController) {
        this.otpController = otpController;
    }

    public final void run() {
        this.otpController.helperManager.setHelperVisibility(R.id.otpHelper, Boolean.TRUE);
    }
}
