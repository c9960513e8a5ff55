/*
 * Text message row whose render clears and rebinds the bubble through the base class and then
 * shows the send status, without adding content of its own.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;

public final class TextMessageItem extends BaseMessageItem {

    public TextMessageItem(TIMMessage message) {
        super();
        this.message = message;
    }

    @Override
    public void render(MessageViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        updateStatus(viewHolder);

    }

}
