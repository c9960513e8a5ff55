/*
 * Stand-in for Umeng's Meizu channel receiver com.umeng.message.meizu.UmengMeizuPushReceiver
 * (not served; needs Meizu's push service). A message broadcast from the Meizu channel (action
 * com.meizu.flyme.push.intent.MESSAGE, the Umeng message JSON under "message") is handed to the
 * app's push message handler, as Umeng does with its own channel. Other Meizu broadcasts
 * (registration feedback) are ignored: no Meizu channel exists here.
 */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra("message");
        if (message == null) {
            return;
        }
        try {
            PushAgent.getInstance(context).deliverMessage(new UMessage(new JSONObject(message)));
        } catch (Exception e) {
            Log.w("UmengMeizuPushReceiver", "bad message: " + e.getMessage());
        }
    }
}
