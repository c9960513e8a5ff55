/*
 * Info callback for the main player that ignores every info event.
 */
package com.lordenia.liveabroad.qav.live;

import com.alivc.player.MediaPlayer;

final class MainPlayerInfoListener implements MediaPlayer.MediaPlayerInfoListener {
    private LiveRoomPlayer owner;

    MainPlayerInfoListener(LiveRoomPlayer room) {
        this.owner = room;
    }

    @Override
    public final void onInfo(int infoType, int extra) {
    }
}
