/*
 * Listens for the push outcome. A push error is relayed to the event listener as its code. The
 * first successful push records url as roomId and requests the stream; PlayCallbackAdapter2
 * handles that request's result using this object's room, listener and name.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.qav.base.PushStateListener;

final class PlayStartCallback implements PushStateListener {

    final LiveRoomPlayer room;
    private EventListener callback;
    final String url;
    final RoomStateListener listener;
    final String name;

    PlayStartCallback(LiveRoomPlayer liveRoomPlayer, EventListener eventListener,
                      String url, RoomStateListener roomStateListener, String name) {
        room = liveRoomPlayer;
        callback = eventListener;
        this.url = url;
        listener = roomStateListener;
        this.name = name;
    }

    @Override
    public final void onPushError(int i) {
        if (callback != null) {
            callback.onEvent(i);
        }
    }

    @Override
    public final void onPushSuccess() {
        // Already in a room: nothing more to do
        if (room.roomId != null && room.roomId.length() > 0) {
            return;
        }
        LiveRoomPlayer.setStarted(room, false);
        room.roomId = url;
        room.requestStream(url, new PlayCallbackAdapter2(this));
    }
}
