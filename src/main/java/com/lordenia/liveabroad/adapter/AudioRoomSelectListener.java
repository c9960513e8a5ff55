/*
 * Callback that receives the AudioRoom whose item was tapped.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.AudioRoom;

public interface AudioRoomSelectListener {
    void onRoomClick(AudioRoom room);
}
