package com.lordenia.liveabroad.qav.base;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background looper thread, so heartbeat tasks run here rather than on the main thread.
 */
public final class HeartBeatThread extends HandlerThread {
    final BaseRoom room;

    // Whether the heartbeat is active
    private boolean running = false;

    private Runnable heartBeatTask = new HeartBeatTask(this);

    // Handler to run tasks on this thread
    private Handler handler;

    public HeartBeatThread(BaseRoom room) {
        super("HeartBeatThread");
        this.room = room;

        // Start the thread and set up the handler
        start();
        // getLooper() waits until the thread started above has prepared its looper, so start()
        // must come first.
        handler = new Handler(getLooper());
    }

    // Schedules the heartbeat task
    public final void startHeartBeat() {
        running = true;
        // Each call queues one more run, and stopHeartBeat removes all queued ones.
        handler.postDelayed(heartBeatTask, 1000L); // Run the task after one second
    }

    // Cancels the heartbeat task
    public final void stopHeartBeat() {
        running = false;
        handler.removeCallbacks(heartBeatTask);
    }
}
