/*
 * Receives ConversationPresenter's output: the filtered conversation list per load, and each
 * message that survives its filters.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public interface ConversationView {
    void onConversationsLoaded(List<TIMConversation> conversationList);

    void onNewMessage(TIMMessage message);
}
