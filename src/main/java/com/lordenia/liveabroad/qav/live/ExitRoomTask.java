/*
 * Tears down a room's playback on the main thread after quitRoom. It stops the push, lets BaseRoom
 * release its players, then stops and destroys the main player.
 */
package com.lordenia.liveabroad.qav.live;

final class ExitRoomTask implements Runnable {
    private LiveRoomPlayer owner;

    ExitRoomTask(LiveRoomPlayer room) {
        this.owner = room;
    }

    @Override
    public final void run() {
        this.owner.stopPush();
        this.owner.releasePusher();
        // The sub player is left to destroy2.
        if (this.owner.mainPlayer != null) {
            this.owner.mainPlayer.stop();
            this.owner.mainPlayer.destroy();
        }

    }
}
