/*
 * Broadcast receiver that turns the intent's "eventName" extra into an action on the
 * OtpController. The name is first mapped to a small code, then dispatched: focusing shows the
 * soft keyboard for the OTP field, approving calls approveOtp, and activating the helper or
 * resending also reports a tracking event with the controller's "id" param. The intent must carry
 * extras with a non-null "eventName", because switching on a null String throws.
 */
package com.paytm.pgsdk.easypay.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

final class OtpEventReceiver extends BroadcastReceiver {
    private OtpController otpController;

    OtpEventReceiver(OtpController otpController) {
        this.otpController = otpController;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Stays -1 for any unrecognized name, which matches no case below, so the broadcast is
        // ignored.
        byte id = -1;
        switch (intent.getExtras().getString("eventName")) {
            case "activateOtpHelper":
                id =  1;
                break;
            case "approveOtp":
                id = 2;
                break;
            case "resendOtp":
                id = 3;
                break;
            case "focusOtpField":
                id = 0;
                break;
        }

        switch (id) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE; SHOW_IMPLICIT requests
            // the keyboard without forcing it open.
            case 0:
                ((InputMethodManager) otpController.activity.getSystemService("input_method")).showSoftInput(otpController.otpField, InputMethodManager.SHOW_IMPLICIT);
                break;
            case 1:
                otpController.activateOtpHelper();
                otpController.host.trackEvent("activated", (String) otpController.params.get("id"));
                break;
            case 2:
                otpController.approveOtp();
                break;
            case 3:
                otpController.resendOtp();
                otpController.host.trackEvent("resendOTP", (String) otpController.params.get("id"));
                break;
        }
    }
}
