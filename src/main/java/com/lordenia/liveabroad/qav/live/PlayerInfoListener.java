/*
 * Info listener for the player; onInfo takes no action for any info code or extra value.
 */
package com.lordenia.liveabroad.qav.live;

import com.alivc.player.MediaPlayer;

final class PlayerInfoListener implements MediaPlayer.MediaPlayerInfoListener {

    private LiveRoomPlayer room;

    PlayerInfoListener(LiveRoomPlayer liveRoomPlayer) {
        room = liveRoomPlayer;
    }

    @Override
    public final void onInfo(int i, int i2) {

    }
}
