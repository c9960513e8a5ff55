/*
 * Takes one reading from a BaseSensor, stores it with its capture time in that sensor's samples
 * under a fixed key, and reschedules itself through TaskScheduler until enough readings exist.
 */
package com.ishumei.sensor;

import com.ishumei.task.TaskScheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SampleTask implements Runnable {
    private String key;
    private BaseSensor owner;

    SampleTask(BaseSensor owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        Object result = this.owner.getValues();
        Map<Long, Object> queue = (Map) this.owner.samples.get(this.key);
        // The inner map is created on first use, and later runs and getSamples share it.
        if (queue == null) {
            queue = new ConcurrentHashMap();
            this.owner.samples.put(this.key, queue);
        }
        // Two runs in the same millisecond replace one entry, so the size does not grow.
        queue.put(System.currentTimeMillis(), result);
        // Reschedule until the configured number of samples has been collected.
        if (queue.size() < this.owner.sampleLimit) {
            // Example: with sampleLimit 3, runs one and two leave sizes 1 and 2 and reschedule,
            // and run three reaches 3 and stops.
            TaskScheduler.getInstance().schedule(this, 5, this.owner.intervalSeconds, false);
        }
    }
}
