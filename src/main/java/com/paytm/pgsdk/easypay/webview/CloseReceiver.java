/*
 * Broadcast receiver that passes every intent it gets to the fragment's close handler, whatever
 * its action or extras, and ignores the intent's contents.
 */
package com.paytm.pgsdk.easypay.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseReceiver extends BroadcastReceiver {

    private EasyPayFragment fragment;

    CloseReceiver(EasyPayFragment mFragment) {
        fragment = mFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.handleCloseBroadcast();
    }
}
