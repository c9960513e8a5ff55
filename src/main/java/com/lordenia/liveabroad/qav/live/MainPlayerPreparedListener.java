/*
 * Handles the main player's prepared event by logging readiness and dispatching event code 2004
 * with a null bundle to the room's listener dispatcher, if one is set.
 */
package com.lordenia.liveabroad.qav.live;

import android.os.Bundle;

import com.alivc.player.MediaPlayer;

final class MainPlayerPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {

    private LiveRoomPlayer room;

    MainPlayerPreparedListener(LiveRoomPlayer liveRoomPlayer) {
        room = liveRoomPlayer;
    }

    @Override
    public final void onPrepared() {
        // A zero startTime means no start was recorded, so no elapsed time is computed.
        if (room.startTime != 0) {
            new StringBuilder("拉流耗时：").append(System.currentTimeMillis() - room.startTime);
        }
        room.logMessage("主播放器准备完毕");
        if (room.listenerDispatcher != null) {
            room.listenerDispatcher.dispatch(2004, (Bundle) null);
        }
    }
}
