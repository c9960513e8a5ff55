/*
 * Timer task that does no view work on the timer thread; it posts SmsTimeoutRunnable to the
 * activity's UI thread, where the OTP field it holds can be changed.
 */
package com.paytm.pgsdk.easypay.webview;

import android.widget.EditText;

import java.util.TimerTask;

final class SmsTimeoutTask extends TimerTask {

    final OtpController otpController;
    final EditText editText;

    SmsTimeoutTask(OtpController otpController, EditText editText) {
        this.otpController = otpController;
        this.editText = editText;
    }

    public final void run() {
        this.otpController.activity.runOnUiThread(new SmsTimeoutRunnable(this));
    }
}
