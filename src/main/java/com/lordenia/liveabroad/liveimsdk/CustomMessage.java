/*
 * Message item for custom messages; render only calls the base clearView and updateStatus on the
 * holder and draws nothing more.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;

public final class CustomMessage extends BaseMessageItem {

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public final void render(MessageViewHolder holder, Context context) {
        clearView(holder);
        updateStatus(holder);
    }
}
