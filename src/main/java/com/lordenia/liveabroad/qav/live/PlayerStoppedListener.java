/*
 * Stopped listener for the sub player that only logs the stop; unlike the main player's listener,
 * it dispatches no event.
 */
package com.lordenia.liveabroad.qav.live;

import com.alivc.player.MediaPlayer;

final class PlayerStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {

    private LiveRoomPlayer room;

    PlayerStoppedListener(LiveRoomPlayer liveRoomPlayer) {
        room = liveRoomPlayer;
    }

    @Override
    public final void onStopped() {
        room.logMessage("次播放器停止");
    }
}
