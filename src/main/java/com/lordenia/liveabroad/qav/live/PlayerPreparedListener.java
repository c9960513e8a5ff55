/*
 * Prepared listener for the sub player that only logs readiness; unlike the main player's
 * listener, it dispatches no event.
 */
package com.lordenia.liveabroad.qav.live;

import com.alivc.player.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {

    private LiveRoomPlayer room;

    PlayerPreparedListener(LiveRoomPlayer liveRoomPlayer) {
        room = liveRoomPlayer;
    }

    @Override
    public final void onPrepared() {
        room.logMessage("次播放器准备完毕");
    }
}
