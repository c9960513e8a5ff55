package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * Operations a chat screen offers for showing, inserting, updating and removing messages, some by
 * list position.
 */
public interface ChatView {

    void hideLoading4();

    void addMessage(TIMMessage message);

    void refreshList();

    void addMessages(List<TIMMessage> messages);

    void updateMessage(TIMMessage message);

    void insertMessage(int position, TIMMessage message);

    void removeMessage(int position);

    void scrollToBottom();

    void clearMessages();

    /** The voice button went down: ChatActivity starts recording in refreshList. */
    default void startSendVoice() {
        refreshList();
    }

    /** The voice button came up: ChatActivity stops and sends the recording in clearMessages. */
    default void endSendVoice() {
        clearMessages();
    }
}
