/*
 * One-second retry scheduled by UpiQrOrderTask on code 3. It resends the stored pendingResponse
 * through startQrOrder, which refuses it if a query is already running.
 */
package com.zm.libzmchargein;

import java.util.TimerTask;

import com.android.billingclient.api.a_2;

final class UpiResultTimerTask extends TimerTask {
    private UpiPaymentHandler owner;

    UpiResultTimerTask(UpiPaymentHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        a_2.k("paycode = 3" + this.owner.pendingResponse);
        this.owner.startQrOrder(this.owner.pendingResponse);
    }
}
