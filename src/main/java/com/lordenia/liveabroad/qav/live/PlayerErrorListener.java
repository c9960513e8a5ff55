/*
 * Handles sub player errors. Each error is logged, and for the three network error codes playback
 * of room.subUrl restarts only if the network is available at that moment; other errors, and
 * errors raised while offline, are only logged.
 */
package com.lordenia.liveabroad.qav.live;

import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import com.lordenia.liveabroad.utils.NetworkUtils;

final class PlayerErrorListener implements MediaPlayer.MediaPlayerErrorListener {

    private LiveRoomPlayer room;

    PlayerErrorListener(LiveRoomPlayer liveRoomPlayer) {
        room = liveRoomPlayer;
    }

    @Override
    public final void onError(int i, String str) {
        room.logMessage("次播放器出错:" + i + "-" + str);
        // Restart the sub player on network errors once the network is back
        if ((i == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()
                || i == AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NETWORK_TIMEOUT.getCode()
                || i == AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NO_NETWORK.getCode())
                && NetworkUtils.isNetworkAvailable(room.appContext)) {
            // The player is stopped first, then the saved subUrl is prepared and played again.
            room.subPlayer.stop();
            room.subPlayer.prepareAndPlay(room.subUrl);
        }
    }
}
