/*
 * Stand-in for Umeng push (com.umeng.message). Receives arriving messages: display type
 * "custom" goes to dealWithCustomMessage, every other one to dealWithNotificationMessage.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage message) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
            dealWithCustomMessage(context, message);
        } else {
            dealWithNotificationMessage(context, message);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    /**
     * Empty here, unlike Umeng's handler, which shows the notification in the status bar.
     */
    public void dealWithNotificationMessage(Context context, UMessage message) {
    }
}
