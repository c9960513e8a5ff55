/*
 * Drives one IM conversation for a ChatView. It listens to MessageNotifier for new and sent
 * messages and to ConversationNotifier for refreshes, loads history in pages of 20, and marks the
 * conversation as read. SDK callbacks read its view and loadingHistory fields. startObserving must
 * come first and stopObserving last; after that, view is null and every callback skips the UI.
 */
package com.lordenia.liveabroad.liveimsdk;

import androidx.annotation.Nullable;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

public final class ChatPresenter implements Observer {
    private TIMConversation conversation;
    ChatView view;
    /**
     * Stays set while a history request is in flight and is cleared by HistoryMessageCallback on
     * success or error, so overlapping loadMessages calls are dropped, not queued.
     */
    boolean loadingHistory = false;
    private final int pageSize = 20;

    public ChatPresenter(ChatView view, String id, TIMConversationType type) {
        this.view = view;
        this.conversation = TIMManager.getInstance().getConversation(type, id);
    }

    public final void startObserving() {
        MessageNotifier.getInstance().addObserver(this);
        loadMessages((TIMMessage)null);
    }

    public final void stopObserving() {
        MessageNotifier.getInstance().release();
        MessageNotifier.getInstance().deleteObserver(this);
        this.view = null;
    }

    public final void sendMessage(TIMMessage message) {
        this.conversation.sendMessage(message, new SendMessageCallback(this, message));
        // The message is announced before the SDK replies, so the view can show it at once.
        // SendMessageCallback later updates it or flags it.
        MessageNotifier.getInstance().notifyMessage(message);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (observable instanceof MessageNotifier) {
            TIMMessage message = (TIMMessage)data;
            // A null message, which SendMessageCallback posts after a successful send, is passed
            // on as addMessage(null). Otherwise only messages whose peer and type match this
            // conversation reach the view.
            if (message == null || message.getConversation() == null) {
                if (this.view != null) {
                    this.view.addMessage((TIMMessage)null);
                }
            } else if (message.getConversation().getPeer().equals(this.conversation.getPeer()) && message.getConversation().getType() == this.conversation.getType() && this.view != null) {
                this.view.addMessage(message);
            }

            // This runs for every notifier update, including updates for other conversations.
            this.markAsRead();
        } else if (observable instanceof ConversationNotifier) {
            if (this.view != null) {
                this.view.hideLoading4();
            }

            this.loadMessages((TIMMessage)null);
        }
    }

    /**
     * message is the anchor passed to the SDK; startObserving and ConversationNotifier updates
     * pass null.
     */
    public final void loadMessages(@Nullable TIMMessage message) {
        if (!this.loadingHistory) {
            this.loadingHistory = true;
            this.conversation.getMessage(20, message, new HistoryMessageCallback(this));
        }
    }

    public final void markAsRead() {
        this.conversation.setReadMessage((TIMMessage)null, new ImSendCallback(this));
    }
}
