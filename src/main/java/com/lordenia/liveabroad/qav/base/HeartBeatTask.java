/*
 * HeartBeatThread posts this runnable on its own looper one second after startHeartBeat; it keeps
 * a reference back to that thread.
 */
package com.lordenia.liveabroad.qav.base;

final class HeartBeatTask implements Runnable {
    private HeartBeatThread heartBeat;

    HeartBeatTask(HeartBeatThread heartBeat) {
        this.heartBeat = heartBeat;
    }

    @Override
    public final void run() {
    }
}
