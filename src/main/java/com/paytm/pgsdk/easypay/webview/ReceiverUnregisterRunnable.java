/*
 * Runnable posted by ReceiverUnregisterTask that hides the OTP helper by calling updateOtpHelper
 * with false on the controller.
 */
package com.paytm.pgsdk.easypay.webview;

final class ReceiverUnregisterRunnable implements Runnable {

    private ReceiverUnregisterTask task;

    ReceiverUnregisterRunnable(ReceiverUnregisterTask receiverUnregisterTask) {
        this.task = receiverUnregisterTask;
    }

    public final void run() {
        this.task.otpController.updateOtpHelper(Boolean.FALSE);
    }
}
