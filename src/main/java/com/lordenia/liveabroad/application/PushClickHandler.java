/*
 * Handles clicks on custom-action push notifications. If MainActivity is tracked, the app counts
 * as running and the custom payload goes to ChecksumTable.handlePush. Otherwise StartActivity is
 * opened in a new task, with the payload in the "pushData" extra.
 */
package com.lordenia.liveabroad.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lordenia.liveabroad.core.ActivityStack;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class PushClickHandler extends UmengNotificationClickHandler {

    private AppStatus appStatus;

    PushClickHandler(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public final void dealWithCustomAction(Context context, UMessage uMessage) {
        // Only an activity named MainActivity counts; other tracked screens on their own lead to
        // the cold-start path.
        boolean isAppRunning = ActivityStack.getInstance().hasActivity("MainActivity");
        (new StringBuilder("pushmsg :")).append(uMessage.toString()).append("; pushcustom :").append(uMessage.custom);
        (new StringBuilder("isAppRunning = ")).append(isAppRunning);
        if (isAppRunning) {
            ChecksumTable.handlePush(context, uMessage.custom, true);
        } else {
            //应用未运行时，点击通知栏打开StartActivity并传入推送数据
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target is named by a class-name string, so renaming StartActivity will not fail
            // at compile time.
            intent.setComponent(new ComponentName(appStatus.getPackageName(), "com.lordenia.liveabroad.activity.StartActivity"));
            String loginPush = uMessage.custom;
            intent.putExtra("pushData", loginPush);

            context.getApplicationContext().startActivity(intent);
        }
    }
}
