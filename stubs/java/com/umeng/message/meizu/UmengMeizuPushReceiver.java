/*
 * Stand-in for Umeng's Meizu channel receiver com.umeng.message.meizu.UmengMeizuPushReceiver
 * (not served; needs Meizu's push service). Plain: nothing is sent to it here.
 */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
