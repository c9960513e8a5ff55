/*
 * Handles a tap on an audio room item by passing the room at the position captured at bind time to
 * the adapter's listener. The room is looked up in the adapter's list when the tap happens.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

import com.lordenia.liveabroad.entity.AudioRoom;

final class AudioRoomClickListener implements View.OnClickListener {
    private AudioRoomNewAdapter adapter;
    private int position;

    AudioRoomClickListener(AudioRoomNewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onRoomClick(adapter.rooms.get(position));
    }
}
