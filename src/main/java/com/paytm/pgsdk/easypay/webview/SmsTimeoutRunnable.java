/*
 * UI-thread part of the SMS timeout: it restores the "Enter OTP" hint and, only if the field is
 * still empty, tells the user the message was not detected.
 */
package com.paytm.pgsdk.easypay.webview;

import android.text.TextUtils;

final class SmsTimeoutRunnable implements Runnable {

    private SmsTimeoutTask task;

    public final void run() {
        this.task.editText.setHint("Enter OTP");
        if (TextUtils.isEmpty(this.task.editText.getText())) {
            this.task.otpController.otpStatusText.setText("Message not detected, please enter OTP (One Time Password)");
        }
    }

    SmsTimeoutRunnable(SmsTimeoutTask smsTimeoutTask) {
        this.task = smsTimeoutTask;
    }
}
