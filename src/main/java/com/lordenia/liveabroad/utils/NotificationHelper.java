/*
 * Turns incoming IM messages into a single system notification. The eager singleton registers with
 * MessageNotifier when the class loads, so update runs for each published message. update drops
 * anything that is not a plain C2C message with a sender nick, checks the user's notice setting
 * and then calls showNotification. showNotification does nothing while the app is in the
 * foreground. Otherwise it builds a launcher intent that opens the chat or the current activity
 * and posts it under id 1, so each new notice replaces the previous one and cancelNotification
 * removes it.
 */
package com.lordenia.liveabroad.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.liveimsdk.AppForegroundMonitor;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.lordenia.liveabroad.liveimsdk.MessageNotifier;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 通知管理
 */
public class NotificationHelper implements Observer {
    private final static String TAG = NotificationHelper.class.getSimpleName();
    /**
     * Created when the class is first used. The constructor's addObserver is what starts message
     * delivery, so getInstance must be called once before any notice can appear.
     */
    private static NotificationHelper instance = new NotificationHelper();
    private final int notificationId = 1;

    private NotificationHelper() {
        MessageNotifier.getInstance().addObserver(this);
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    public static void showNotification(Context context, int messageType, String title, String content, TIMMessage msg) {
        if (AppForegroundMonitor.getInstance().isResumed()) {
            return;
        }
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        new StringBuilder("type = ").append(messageType);
        // Type 0 is a C2C chat. The intent opens ChatActivity with the peer id and with the
        // sender's nick, avatar and auth read through ImCustomMessage.
        if (messageType == 0) {
            ImCustomMessage liveIMMessage = new ImCustomMessage(msg);
            notificationIntent.setComponent(new ComponentName(context, ChatActivity.class));
            notificationIntent.putExtra("chatType", TIMConversationType.C2C);
            notificationIntent.putExtra("userName", msg.getConversation().getPeer());
            notificationIntent.putExtra("userNick", liveIMMessage.getNickFrom());
            notificationIntent.putExtra("userHeadUrl", liveIMMessage.getImageFrom());
            notificationIntent.putExtra("userAuth", liveIMMessage.getAuthFrom());
        } else {
            Class activityClass = null;
            // Any other type reopens whatever activity AppStatus reports as current.
            activityClass = AppStatus.getInstance().getCurrentActivity().getClass();

            // 生成Intent
            notificationIntent.setComponent(new ComponentName(context, activityClass));
        }
        // Starts the target in a new task or brings the app's existing task forward, as a launcher
        // tap would.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setTicker(title + ":" + content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon((R.mipmap.ic_launcher));
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 用户点击通知后自动删除
        mManager.notify(1, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager mManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        mManager.cancel(1);
    }


    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageNotifier) {
            TIMMessage message = (TIMMessage) data;
            // Skips messages with no elements or whose first element is Custom, so only ordinary
            // chat content raises a notice.
            if (message == null || message.getElementCount() == 0 ||
                    message.getElement(0).getType() == TIMElemType.Custom) {
                return;
            }

            ImCustomMessage liveIMMessage = new ImCustomMessage(message);
            if (message.getConversation() == null) {
                return;
            }
            if (message.getConversation().getType() == TIMConversationType.C2C) {
                if (TextUtils.isEmpty(liveIMMessage.getNickFrom())) {
                    return;
                }
                // key_set_notice defaults to 1, so notices stay on until the user stores another
                // value.
                int notify = SharedPrefsUtils.getInt2(AppStatus.getInstance(), "key_set_notice", 1);
                if (notify == 1) {
                    showNotification(AppStatus.getInstance(), 0, liveIMMessage.getNickFrom(), AppStatus.getInstance().getString(R.string.push_chat), message);
                }
            }
        }
    }
}
