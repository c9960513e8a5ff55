/*
 * Handles the SDK result of one group send started by SendMessageTask, and logs either outcome to
 * logcat and the dispatcher. On failure, the caller's callback gets the SDK code and message. On
 * success, the callback is told first; then an ImLvbItem is built locally from the task's text,
 * type and extras and the current user's profile. That item is dispatched like an incoming group
 * message, so the sender's own message appears in the same feed.
 */
package com.lordenia.liveabroad.qav.im;

import android.util.Log;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.FormatFlagsConversionMismatchException;

final class SendMessageCallback implements TIMValueCallBack {
    private SendMessageTask sendTask;

    SendMessageCallback(SendMessageTask task) {
        this.sendTask = task;
    }

    @Override
    public final void onError(int code, String message) {
        SendMessageTask task = this.sendTask;
        ImManager manager = task.manager;
        try {
            String log = String.format("[sendGroupTextMessage] 发送群{%s}消息失败: %s(%d)", manager.groupId, message, code);
            Log.e(ImManager.TAG, log);

            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onLog(log);
            }
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
        if (task.callback != null) {
            task.callback.onFailure(code, message);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        SendMessageTask task = this.sendTask;
        ImManager manager = task.manager;
        try {
            String log = String.format("[sendGroupTextMessage] 发送群消息成功");
            Log.e(ImManager.TAG, log);

            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onLog(log);
            }
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
        // The caller is notified before the local echo is built, so whatever it does on success
        // happens before the echo is posted.
        if (task.callback != null) {
            task.callback.onSuccess();
        }
        // 本地生成一条自定义消息派发给监听者
        ImLvbItem message = new ImLvbItem();
        message.setGroup_custom_type(task.customType);
        message.setMsgContent(task.text);

        // Profile fields are read again at callback time, so they can differ from those written
        // into the sent JSON if the profile changed in between.
        message.setGroup_custom_user_gold_level(AppStatus.getInstance().getDataManager().getGoldLevel());
        message.setGroup_custom_user_diamond_level(AppStatus.getInstance().getDataManager().getDiamondLevel());
        message.setGroup_custom_userauthor(AppStatus.getInstance().getDataManager().getUserAuthor());
        message.setGroup_custom_userid(AppStatus.getInstance().getDataManager().getUserId());
        message.setGroup_custom_usernick(AppStatus.getInstance().getDataManager().getUserNick());
        message.setGroup_custom_uservip(AppStatus.getInstance().getDataManager().getUserVip());
        message.setGroup_custom_headimg(AppStatus.getInstance().getDataManager().getHeadImg());

        if(task.extraParams != null){
            // Each extras group is copied only when its key is present and non-null. Its paired
            // keys are read with optInt or optString, which give 0 or an empty string when absent.
            if (!task.extraParams.isNull("custom_msg_usercount")){
                message.setCustom_msg_usercount(task.extraParams.optInt("custom_msg_usercount"));
                message.setCustom_msg_host_meili(task.extraParams.optInt("custom_msg_host_meili"));
            }

            if (!task.extraParams.isNull("custom_virtual_userid")){
                message.setCustom_virtual_userid(task.extraParams.optInt("custom_virtual_userid"));
                message.setCustom_virtual_headimg(task.extraParams.optString("custom_virtual_headimg"));
                message.setCustom_virtual_usernick(task.extraParams.optString("custom_virtual_usernick"));
            }
        }

        if (manager.eventDispatcher != null) {
            // Sent through the dispatcher, so listeners receive the echo on the main thread like
            // messages parsed in onNewMessages.
            manager.eventDispatcher.onGroupMessage(message, message.getGroup_custom_type());
        }
    }
}
