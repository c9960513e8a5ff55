/*
 * Builds and sends one group message on the main thread: a text element with the raw text,
 * followed by a custom element holding JSON of the form {"group_custom_type": n, "param": {...}}.
 * param starts as a copy of the caller's extras and then gets the current user's profile fields
 * written over it, so extras cannot override them. The message goes to the group id the manager
 * holds at run time, and SendMessageCallback reports the result.
 */
package com.lordenia.liveabroad.qav.im;

import android.util.Log;

import com.lordenia.liveabroad.application.AppStatus;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息
 */
final class SendMessageTask implements Runnable {
    final ImManager manager;
    final String text;
    final int customType;
    final JSONObject extraParams;
    final ImCallback callback;

    SendMessageTask(ImManager manager, String text, int customType, JSONObject extraParams, ImCallback callback) {
        this.manager = manager;
        this.text = text;
        this.customType = customType;
        this.extraParams = extraParams;
        this.callback = callback;
    }

    public final void run() {
        // 1.创建消息
        TIMMessage message = new TIMMessage();
        // 2.添加文本内容
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);

        // 3.将elem添加到消息
        if (message.addElement(textElem) != 0) {
            // A non-zero result from addElement means failure. The task then returns and the
            // caller's callback is never invoked.
            Log.d(ImManager.TAG, "add TIMTextElem error");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_custom_type", customType);

            JSONObject param = new JSONObject();

            if (this.extraParams != null) {
                // Copied by serialising and reparsing, so the puts below leave the caller's extras
                // unchanged; SendMessageCallback reads that object again later.
                param = new JSONObject(extraParams.toString());
            }


            // 参数公共部分
            param.put("group_custom_usernick", AppStatus.getInstance().getDataManager().getUserNick());
            param.put("group_custom_userid", AppStatus.getInstance().getDataManager().getUserId());
            param.put("group_custom_uservip", AppStatus.getInstance().getDataManager().getUserVip());
            param.put("group_custom_headimg", AppStatus.getInstance().getDataManager().getHeadImg());
            param.put("group_custom_user_gold_level", AppStatus.getInstance().getDataManager().getGoldLevel());
            param.put("group_custom_user_diamond_level", AppStatus.getInstance().getDataManager().getDiamondLevel());
            param.put("group_custom_userauthor", AppStatus.getInstance().getDataManager().getUserAuthor());

            // 3.1加入自定义部分
            jsonObject.put("param", param);
            TIMCustomElem customElem = new TIMCustomElem();
            // getBytes() uses the platform default charset, the same default that
            // ImManager.onNewMessages uses when it decodes with new String(bytes).
            customElem.setData(jsonObject.toString().getBytes());
            if (message.addElement(customElem) != 0) {
                Log.d(ImManager.TAG, "add TIMCustomElem error");
                return;
            }

            // Reads manager.groupId now, so the target is whatever group was last joined; before
            // any join it is null.
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, this.manager.groupId);
            conversation.sendMessage(message, new SendMessageCallback(this));
        } catch (JSONException e) {
            // A JSON failure is only logged, and the callback is not told.
            e.printStackTrace();
        }

    }
}
