/*
 * Handles the result of the stream request sent by PlayStartCallback. On success it starts the
 * room heartbeat, selects the stream named parent.name if a selector exists, then calls onOpen; on
 * error it only calls onClose.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.qav.base.PushResultCallback;

final class PlayCallbackAdapter2 implements PushResultCallback {

    private PlayStartCallback parent;

    PlayCallbackAdapter2(PlayStartCallback playStartCallback) {
        parent = playStartCallback;
    }

    @Override
    public final void onError(int i, String str) {
        if (parent.listener != null) {
            parent.listener.onClose();
        }
    }

    @Override
    public final void onSuccess() {
        // The heartbeat starts before the listener is told the room is open.
        parent.room.heartBeat.startHeartBeat();
        if (parent.room.streamSelector != null) {
            parent.room.streamSelector.select(parent.name);
        }
        if (parent.listener != null) {
            parent.listener.onOpen();
        }
    }
}
