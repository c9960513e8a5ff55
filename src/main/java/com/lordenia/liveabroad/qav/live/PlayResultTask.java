/*
 * Main-thread step of PlayResultCallback: it sets the room's roomId to the url, then reports
 * success to the callback when one is present.
 */
package com.lordenia.liveabroad.qav.live;

final class PlayResultTask implements Runnable {

    private PlayResultCallback parent;

    PlayResultTask(PlayResultCallback playResultCallback) {
        parent = playResultCallback;
    }

    @Override
    public final void run() {
        parent.room.roomId = parent.url;
        if (parent.callback != null) {
            parent.callback.onSuccess();
        }
    }
}
