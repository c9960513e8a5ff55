/*
 * IM callback for one conversation's mark-as-read request. On success it writes the peer to the
 * fragment's log through the owning task, and errors are dropped.
 */
package com.lordenia.liveabroad.fragment;

import com.tencent.imsdk.TIMCallBack;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;

final class ReadConversationCallback implements TIMCallBack {

    private ConversationItem conversation;
    private ReadConversationsTask readTask;

    ReadConversationCallback(ReadConversationsTask readTask, ConversationItem conversation) {
        this.readTask = readTask;
        this.conversation = conversation;
    }

    @Override
    public final void onSuccess() {
        // The log goes through the task's package-visible fragment field.
        readTask.fragment.appendLog("设置已读:" + conversation.getPeer());
    }

    @Override
    public final void onError(int code, String desc) {
    }
}
