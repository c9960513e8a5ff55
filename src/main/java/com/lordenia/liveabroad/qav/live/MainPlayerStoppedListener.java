/*
 * Handles the main player's stopped event by logging it and dispatching event code 2006 with a
 * null bundle to the room's listener dispatcher when that dispatcher is set.
 */
package com.lordenia.liveabroad.qav.live;

import android.os.Bundle;

import com.alivc.player.MediaPlayer;

final class MainPlayerStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {

    private LiveRoomPlayer room;

    MainPlayerStoppedListener(LiveRoomPlayer liveRoomPlayer) {
        room = liveRoomPlayer;
    }

    @Override
    public final void onStopped() {
        room.logMessage("主播放器停止:");
        if (room.listenerDispatcher != null) {
            room.listenerDispatcher.dispatch(2006, (Bundle) null);
        }
    }
}
