/*
 * Changes the OTP field's placeholder with focus: the hint is cleared while the field has focus
 * and set back to "Enter OTP" when focus leaves.
 */
package com.paytm.pgsdk.easypay.webview;

import android.view.View;

final class OtpFocusListener implements View.OnFocusChangeListener {

    private OtpController otpController;

    OtpFocusListener(OtpController otpController) {
        this.otpController = otpController;
    }

    public final void onFocusChange(View view, boolean z) {
        if (z) {
            this.otpController.otpEditText.setHint("");
        } else {
            this.otpController.otpEditText.setHint("Enter OTP");
        }
    }
}
