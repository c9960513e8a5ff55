/*
 * Timer task that, when it fires, queues hiding the OTP helper on the UI thread and then
 * unregisters the SMS receiver if it is still registered.
 */
package com.paytm.pgsdk.easypay.webview;

import java.util.TimerTask;

final class ReceiverUnregisterTask extends TimerTask {

    final OtpController otpController;

    ReceiverUnregisterTask(OtpController otpController) {
        this.otpController = otpController;
    }

    public final void run() {
        this.otpController.activity.runOnUiThread(new ReceiverUnregisterRunnable(this));
        try {
            // The registered flag is cleared after a successful unregister, so a second run skips
            // the call; any exception from unregisterReceiver is swallowed.
            if (this.otpController.receiverRegistered && this.otpController.smsReceiver != null) {
                this.otpController.activity.unregisterReceiver(this.otpController.smsReceiver);
                this.otpController.receiverRegistered = Boolean.FALSE;
            }
        } catch (Exception e) {
        }
    }
}
