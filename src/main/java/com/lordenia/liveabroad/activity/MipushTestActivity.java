/*
 * Handles a tapped push notification through the base class's onMessage callback. It parses the
 * intent's "body" extra as JSON and takes the "custom" string from the nested "body" object. If
 * the ActivityStack holds an activity named MainActivity, that payload goes straight to
 * ChecksumTable.handlePush. Otherwise StartActivity is launched in a new task with the payload in
 * the "pushData" extra.
 */
package com.lordenia.liveabroad.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.core.ActivityStack;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static final String TAG = "MipushTestActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_push);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        JSONObject jsonObject = null;
        try {
            // If the body is not valid JSON, jsonObject stays null and the method returns below
            // without routing anything.
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }

        JSONObject jsonex = jsonObject.optJSONObject("body");
        String push = jsonex.optString("custom");
        // The app counts as running only when the stack has an activity registered under exactly
        // this name, and that choice decides between handling the push in place and a fresh
        // launch.
        boolean isAppRunning = ActivityStack.getInstance().hasActivity("MainActivity");
        new StringBuilder("pushmsg :").append(jsonObject.toString()).append("; pushcustom :").append(push);
        new StringBuilder("isAppRunning = ").append(isAppRunning);
        if (isAppRunning) {
            ChecksumTable.handlePush(this, push, false);
        } else {
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target is named by a string rather than a class literal, so renaming or moving
            // StartActivity also needs this literal changed.
            i.setComponent(new ComponentName(this.getPackageName(), "com.lordenia.liveabroad.activity.StartActivity"));
            i.putExtra("pushData", push);
            startActivity(i);
        }
    }
}
