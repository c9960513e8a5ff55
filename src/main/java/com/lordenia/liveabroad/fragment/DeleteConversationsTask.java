/*
 * Deletes one batch of conversations, together with their local messages, through the IM SDK, and
 * logs each peer. Afterwards it updates the deleting message with a suffix. Only a task built with
 * notifyDone true logs completion and posts ConversationDeletedEvent on the default EventBus.
 */
package com.lordenia.liveabroad.fragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entityBus.ConversationDeletedEvent;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;
import com.tencent.imsdk.TIMManager;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Description: 删除会话
 */
final class DeleteConversationsTask implements Runnable {

    private MainMessageFragment fragment;
    private List<ConversationItem> conversations;
    /**
     * True only for the task that should announce that deletion has finished.
     */
    private boolean notifyDone;
    /**
     * Text appended after the deleting message.
     */
    private String suffix;

    public DeleteConversationsTask(MainMessageFragment fragment, List<ConversationItem> conversations, String suffix, boolean notifyDone) {
        this.fragment = fragment;
        this.conversations = conversations;
        this.notifyDone = notifyDone;
        this.suffix = suffix;
    }

    @Override
    public final void run() {
        for (int i = 0; i < conversations.size(); i++) {
            ConversationItem item = conversations.get(i);
            fragment.appendLog("删除了:" + item.getPeer());
            // The type from getType2 and the peer together identify the conversation to remove.
            TIMManager.getInstance().deleteConversationAndLocalMsgs(item.getType2(), item.getPeer());
        }
        // The message is updated after the deletion calls for this batch have been made.
        fragment.showMessage(fragment.getString(R.string.deleting) + suffix);
        if (notifyDone) {
            fragment.appendLog("删除完毕");
            EventBus.getDefault().post(new ConversationDeletedEvent());
        }
    }
}
