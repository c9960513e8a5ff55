/*
 * A lazily created singleton that owns one daemon worker thread for delayed background work and a
 * Handler on the main looper for delayed UI work. schedule chooses between the two on each call.
 * Delays are whole seconds turned into milliseconds, and a negative delay runs as soon as
 * possible.
 */
package com.ishumei.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's delayed work: on one background thread, or on the main thread when asked.
 */
public final class TaskScheduler {

    /**
     * volatile lets the double-checked locking in getInstance publish a scheduler that is fully
     * built.
     */
    private static volatile TaskScheduler instance;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "smsdk-task");
        // A daemon thread, so pending tasks do not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Runs task after delaySeconds. Background tasks run at the given thread priority
     * (Thread.MIN_PRIORITY..MAX_PRIORITY; 5 is normal); main-thread tasks ignore it. A task that
     * throws is dropped; the scheduler keeps working.
     */
    public void schedule(Runnable task, int priority, int delaySeconds, boolean onMainThread) {
        // A negative delay becomes 0, and 1000L keeps the product a long: 3 gives 3000 ms.
        long delayMs = Math.max(0, delaySeconds) * 1000L;
        if (onMainThread) {
            mainHandler.postDelayed(task, delayMs);
            return;
        }
        // Clamped to 1..10, because setPriority throws outside that range: 0 becomes 1 and 12
        // becomes 10.
        int threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        worker.schedule(() -> {
            // All tasks share one thread, so each task sets its own priority and the next one sets
            // it again.
            Thread.currentThread().setPriority(threadPriority);
            try {
                task.run();
            } catch (Exception e) {
                android.util.Log.w("TaskScheduler", "task failed: " + e.getMessage());
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
