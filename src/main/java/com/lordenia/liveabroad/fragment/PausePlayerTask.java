/*
 * Pauses the fragment's player, but only if the fragment is flagged as paused and a player exists.
 */
package com.lordenia.liveabroad.fragment;

final class PausePlayerTask implements Runnable {

    private MainPengFragment fragment;

    PausePlayerTask(MainPengFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        new StringBuilder("isStop : ").append(fragment.paused);
        // paused is checked when the task runs, so a resume that clears the flag first means no
        // pause happens.
        if (fragment.paused && fragment.player != null) {
            fragment.player.pause();
        }
    }
}
