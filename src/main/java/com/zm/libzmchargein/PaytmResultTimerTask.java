/*
 * Retry step scheduled by PaytmResultTask on code 3. It runs on the Timer thread and resends
 * owner.orderData in a new PaytmResultTask, unless a task is already pending.
 */
package com.zm.libzmchargein;

import java.util.TimerTask;

import android.widget.Toast;

final class PaytmResultTimerTask extends TimerTask {
    private PaytmPaymentHandler owner;
    PaytmResultTimerTask(PaytmPaymentHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.resultTask !=  null) {
            Toast.makeText(this.owner.activity, "Request in progress,Please wait", Toast.LENGTH_SHORT).show();
        } else {
            this.owner.resultTask = new PaytmResultTask(this.owner,  this.owner.orderData);
            this.owner.resultTask.execute((Void)null);
        }
    }
}
