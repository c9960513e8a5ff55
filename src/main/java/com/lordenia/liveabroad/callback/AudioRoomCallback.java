/*
 * View callback, built on PresenterView, that receives either a single loaded audio room or a
 * whole list of them.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface AudioRoomCallback<T> extends PresenterView<T> {
    void onRoomLoaded(AudioRoom audioRoom);

    void onRoomsLoaded(List<AudioRoom> list);
}
