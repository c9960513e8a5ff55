/*
 * Any broadcast this receiver gets finishes the checkout activity. The intent's action and extras
 * are not read, so which broadcasts close the screen depends only on how the receiver is
 * registered.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the web checkout screen when the checkout asks it to (a local broadcast). */
final class CloseReceiver extends BroadcastReceiver {
    private final WebCheckoutActivity activity;

    CloseReceiver(WebCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
