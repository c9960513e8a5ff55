/*
 * Receives the result of an enter-room push request. Success is handed to EnterRoomResultTask on
 * the main thread; an error reaches the callback on the calling thread.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.qav.base.PushResultCallback;

final class EnterRoomResultCallback implements PushResultCallback {

    final LiveRoomPlayer room;
    final EnterRoomCallback callback;
    final String url;

    EnterRoomResultCallback(LiveRoomPlayer liveRoomPlayer, EnterRoomCallback enterRoomCallback, String str) {
        room = liveRoomPlayer;
        callback = enterRoomCallback;
        url = str;
    }

    @Override
    public final void onSuccess() {
        room.runOnMainThread(new EnterRoomResultTask(this));
    }

    @Override
    public final void onError(int i, String str) {
        // Only the message is forwarded and the code i is dropped; a null callback ignores the
        // error.
        if (callback != null) {
            callback.onError(str);
        }
    }
}
