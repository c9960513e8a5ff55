/*
 * Marks a batch of conversations as read through the IM SDK, issuing one request per item. It then
 * updates the progress text with a suffix. Only a task built with notifyDone true logs completion
 * and posts ConversationDeletedEvent on the default EventBus.
 */
package com.lordenia.liveabroad.fragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entityBus.ConversationDeletedEvent;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Description: 设置会话已读
 */
final class ReadConversationsTask implements Runnable {

    private List<ConversationItem> conversations;

    private boolean notifyDone;

    private String suffix;

    /**
     * Package-visible so that each ReadConversationCallback can log through this fragment.
     */
    final MainMessageFragment fragment;

    public ReadConversationsTask(MainMessageFragment fragment, List<ConversationItem> conversations, String suffix, boolean notifyDone) {
        this.fragment = fragment;
        this.conversations = conversations;
        this.notifyDone = notifyDone;
        this.suffix = suffix;
    }

    @Override
    public final void run() {
        for (int i = 0; i < conversations.size(); i++) {
            ConversationItem item = conversations.get(i);

            // Each request gets its own callback, which logs that item's peer once the SDK reports
            // success.
            item.getConversation().setReadMessage(null, new ReadConversationCallback(this, item));
        }
        // Progress and the done event follow the issuing of the requests, not their results, so
        // success logs may arrive afterwards.
        fragment.showMessage(fragment.getString(R.string.readed_progress) + suffix);
        if (notifyDone) {
            fragment.appendLog("全部已读完毕");
            EventBus.getDefault().post(new ConversationDeletedEvent());
        }
    }
}
