/*
 * Resets ChatActivity's chat input to ChatConstants.INPUT_NONE whenever a touch begins on the view
 * this listener is attached to.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.view.MotionEvent;
import android.view.View;

final class ChatActivityTouchListener implements View.OnTouchListener {

    private ChatActivity activity;

    ChatActivityTouchListener(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // 按下消息列表时重置输入区状态
            activity.chatInput.setInputMode(ChatConstants.INPUT_NONE);
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and receives
        // clicks after the input reset.
        return false;
    }
}
