/*
 * Handles broadcast events, but acts only on the "toggleAutoFiller" event and ignores every other
 * event name. For that event it passes the data0 value to an AutoFillerToggle and runs it on the
 * web client's UI thread.
 */
package com.paytm.pgsdk.easypay.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class AutoFillerReceiver extends BroadcastReceiver {
    private AutoFillerManager manager;

    AutoFillerReceiver(AutoFillerManager autoFillerManager) {
        this.manager = autoFillerManager;
    }

    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String string = extras.getString("eventName");
        // 65535 means no match; c becomes 0 only when both the hash test and the equals test pass.
        char c = 65535;
        if (string.hashCode() == 1234286195 && string.equals("toggleAutoFiller")) {
            c = 0;
        }
        if (c != 0) {
            return;
        }
        AutoFillerManager autoFillerManager = this.manager;
        String string2 = extras.getString("data0");
        extras.getString("data1");
        // The toggle goes through runOnUiThread rather than running directly inside onReceive.
        autoFillerManager.webClient.runOnUiThread(new AutoFillerToggle(autoFillerManager, string2));
    }
}
