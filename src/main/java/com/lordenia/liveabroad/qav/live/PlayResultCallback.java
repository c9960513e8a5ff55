/*
 * Receives a play request's result. Success is handed to PlayResultTask on the main thread; an
 * error goes directly to the callback on the calling thread.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.qav.base.PushResultCallback;

final class PlayResultCallback implements PushResultCallback {

    final LiveRoomPlayer room;
    final EnterRoomCallback callback;
    final String url;

    PlayResultCallback(LiveRoomPlayer liveRoomPlayer, EnterRoomCallback enterRoomCallback, String str) {
        room = liveRoomPlayer;
        callback = enterRoomCallback;
        url = str;
    }

    @Override
    public final void onSuccess() {
        room.runOnMainThread(new PlayResultTask(this));
    }

    @Override
    public final void onError(int i, String str) {
        // Only the message is passed on; the code i is dropped, and a null callback ignores the
        // error.
        if (callback != null) {
            callback.onError(str);
        }
    }
}
