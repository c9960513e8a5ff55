/*
 * Main-thread step of EnterRoomResultCallback: stores its url as the room's roomId before
 * notifying success, so the callback sees the id already set.
 */
package com.lordenia.liveabroad.qav.live;

final class EnterRoomResultTask implements Runnable {

    private EnterRoomResultCallback parent;

    EnterRoomResultTask(EnterRoomResultCallback enterRoomResultCallback) {
        parent = enterRoomResultCallback;
    }

    @Override
    public final void run() {
        parent.room.roomId = parent.url;
        if (parent.callback != null) {
            parent.callback.onSuccess();
        }
    }
}
