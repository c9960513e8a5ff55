/*
 * Error callback for the main player. For the three network-related codes it replays mainUrl if
 * the device is online again. Any other error, or a network error while still offline, stops the
 * player and reports onErrorEvent followed by bundle event -2301. While the room has no dispatcher
 * nothing happens, not even a stop.
 */
package com.lordenia.liveabroad.qav.live;

import android.os.Bundle;

import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import com.lordenia.liveabroad.utils.NetworkUtils;

final class MainPlayerErrorListener implements MediaPlayer.MediaPlayerErrorListener {
    private LiveRoomPlayer owner;

    MainPlayerErrorListener(LiveRoomPlayer room) {
        this.owner = room;
    }

    @Override
    public final void onError(int code, String message) {
        // Logged before any check, so the error also reaches the listener as a message.
        this.owner.logMessage("主播放器出错:" + code + "-" + message);
        if (this.owner.listenerDispatcher != null) {
            if (code != AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode() && code != AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode() && code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NO_NETWORK.getCode()) {
                this.owner.mainPlayer.stop();
                this.owner.listenerDispatcher.onErrorEvent(code, message);
                this.owner.listenerDispatcher.onBundleEvent(-2301, (Bundle)null);
            } else if (NetworkUtils.isNetworkAvailable(this.owner.appContext)) {
                // network is back: restart the main stream
                this.owner.mainPlayer.stop();
                this.owner.mainPlayer.prepareAndPlay(this.owner.mainUrl);

            } else {
                this.owner.mainPlayer.stop();
                this.owner.listenerDispatcher.onErrorEvent(code, message);
                this.owner.listenerDispatcher.onBundleEvent(-2301, (Bundle)null);
            }

        }
    }
}
