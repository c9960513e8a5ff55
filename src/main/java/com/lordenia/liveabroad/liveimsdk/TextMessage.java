/*
 * Message item for text messages; like CustomMessage, render only calls the base clearView and
 * updateStatus and draws no text.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;

public final class TextMessage extends BaseMessageItem {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public final void render(MessageViewHolder holder, Context context) {
        clearView(holder);
        updateStatus(holder);
    }
}
