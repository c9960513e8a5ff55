/*
 * Handles the messages fetched for one conversation in loadConversations and reports at most one
 * to the view. That message is the first, in the SDK's order, that is not a one-element custom C2C
 * message, a one-to-one message or a PK message.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.util.Log;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

final class MessageFetchCallback implements TIMValueCallBack {
    private ConversationPresenter presenter;

    MessageFetchCallback(ConversationPresenter conversationPresenter) {
        this.presenter = conversationPresenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object o) {
        List<TIMMessage> data = (List<TIMMessage>) o;
        // An empty list reports nothing, and so does a list where every message is filtered out,
        // so that row gets no message from this fetch.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                TIMMessage bgMsg = data.get(i);
                if (data.get(i).getConversation().getType() == TIMConversationType.C2C
                        && data.get(i).getElementCount() == 1
                        && data.get(i).getElement(0).getType() == TIMElemType.Custom) {
                    continue;
                }
                // 获取消息， 过滤一对一消息 与 pk消息
                if (ConversationPresenter.isOneToOneMessage(bgMsg)
                        || ConversationPresenter.isPkMessage(bgMsg)) {
                    if (ConversationPresenter.isOneToOneMessage(bgMsg)) {
                        new StringBuilder("getConversation-屏蔽一对一消息->").append(bgMsg.toString());
                    }
                    if (ConversationPresenter.isPkMessage(bgMsg)) {
                        new StringBuilder("getConversation-屏蔽PK消息->").append(bgMsg.toString());
                    }
                    continue;
                }
                // 可以抛出最新消息了
                presenter.callback.onNewMessage(bgMsg);
                break;
            }
        }
    }

    @Override
    public final void onError(int i, String s) {
        // Failures are only logged, with the SDK's error text.
        Log.e("ConversationPresenter", "get message error" + s);
    }
}
