/*
 * Deferred check that pauses MainPengActivity's player only when the activity's paused flag is
 * still set at the moment the task runs.
 */
package com.lordenia.liveabroad.activity;

final class PausePlayerRunnable implements Runnable {
    private MainPengActivity activity;

    PausePlayerRunnable(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new StringBuilder("isStop : ").append(this.activity.paused);
        // The flag is read at run time, so clearing paused before the task runs means the player
        // is not paused.
        if (this.activity.paused) {
            if (this.activity.player != null) {
                this.activity.player.pause();
            }
        }
    }
}
