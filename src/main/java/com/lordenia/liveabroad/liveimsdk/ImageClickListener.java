package com.lordenia.liveabroad.liveimsdk;

import android.view.View;

import com.lordenia.liveabroad.entityBus.MessageImageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * On click, builds a MessageImageEvent with the URL and isSelf as 1 or 0, and hands it to
 * EventBus.getDefault().post.
 */
final class ImageClickListener implements View.OnClickListener {

    private ChatMessageItem messageRow;
    private String imageUrl;

    ImageClickListener(ChatMessageItem row, String url){
        messageRow = row;
        imageUrl = url;
    }

    @Override
    public void onClick(View v) {
        MessageImageEvent event = new MessageImageEvent();
        event.setImageUrl(imageUrl);
        event.setIsSelf(messageRow.message.isSelf() ? 1 : 0);
        EventBus.getDefault().post(event);
    }
}
