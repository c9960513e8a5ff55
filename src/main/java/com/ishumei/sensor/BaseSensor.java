/*
 * Provides the shared base for sensor collectors: it counts listener registrations with the
 * registry's SensorManager, keeps the latest event values and stores timed samples per type key. A
 * subclass supplies the sensor list and listener, and updateValues stores a copy of each event's
 * values. scheduleSampling starts a SampleTask that reads getValues and files results in samples,
 * and getSamples later hands that map back and empties it. setSampling only changes fields, so it
 * should come before register and scheduleSampling, which read them.
 */
package com.ishumei.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ishumei.log.Logger;
import com.ishumei.task.TaskScheduler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class BaseSensor implements SensorCollector {
    private SensorRegistry registry;
    private String name;
    /**
     * Number of samples a SampleTask chain stores per type before it stops rescheduling; defaults
     * to 1.
     */
    int sampleLimit;
    /**
     * Count of register calls that completed but have not yet been matched by unregister.
     */
    private int refCount;
    /**
     * Gap handed to the scheduler for each sampling run, and also the basis of the rate chosen in
     * register.
     */
    int intervalSeconds;
    /**
     * Samples per type key, each inner map keyed by capture time in milliseconds; both levels are
     * concurrent maps, so sampling runs and getSamples can run on different threads.
     */
    Map<String, Map<Long, Object>> samples;
    /**
     * Volatile so a copy stored by updateValues is visible to whichever thread calls getValues;
     * null until the first non-empty event.
     */
    private volatile float[] latestValues;

    protected abstract SensorEventListener createListener();

    protected abstract List<Sensor> getSensors();

    private BaseSensor(SensorRegistry registry) {
        this.registry = registry;
        this.name = "Sensor_" + getTypeName();
        this.sampleLimit = 1;
        this.intervalSeconds = 3;
        this.refCount = 0;
        this.samples = new ConcurrentHashMap();
        this.latestValues = null;
    }

    /**
     * Constructor for subclasses; the byte argument is ignored.
     */
    BaseSensor(SensorRegistry registry, byte unused) {
        this(registry);
    }

    @Override
    public final Map<Long, Object> getSamples(String type) {
        Map<Long, Object> m = (Map) this.samples.get(type);
        if (m == null) {
            return null;
        }
        Map<Long, Object> copy = new HashMap(m);
        m.clear();
        return copy;
    }

    @Override
    public final void setSampling(int limit, int seconds) {
        this.sampleLimit = limit;
        this.intervalSeconds = seconds;
    }

    protected final void updateValues(SensorEvent event) {
        // Null or empty events are skipped so the previous reading stays; the values are copied
        // because the platform owns the event object.
        if (event != null && event.values != null && event.values.length != 0) {
            this.latestValues = Arrays.copyOf(event.values, event.values.length);
        }
    }

    @Override
    public final void scheduleSampling(String type) {
        // Each call starts a new SampleTask chain for the type, which keeps rescheduling itself
        // until sampleLimit samples are stored.
        TaskScheduler.getInstance().schedule(new SampleTask(this, type), 5, this.intervalSeconds, false);
    }

    @Override
    public synchronized void register() {
        try {
            if (this.registry.sensorManager != null) {
                int sampleIntervalUs;
                // The listener is only registered on the first call; later calls just count up.
                if (this.refCount == 0) {
                    Logger.debug(this.name, "register listener");
                    List<Sensor> sensors = getSensors();
                    // Returning here leaves refCount at 0, so a later call tries registration
                    // again.
                    if (sensors == null || sensors.size() == 0) {
                        return;
                    }
                    // Example: intervalSeconds 3 gives 3000, below 200000, so 3000 microseconds is
                    // requested; from 200 seconds up the product reaches 200000 and 3 is passed,
                    // which Android reads as SENSOR_DELAY_NORMAL.
                    if (this.intervalSeconds * 1000 < 200000) {
                        sampleIntervalUs = this.intervalSeconds * 1000;
                    } else {
                        sampleIntervalUs = 3;
                    }
                    for (Sensor sensor : sensors) {
                        // If any registration fails the method returns before refCount is
                        // incremented.
                        if (!this.registry.sensorManager.registerListener(createListener(), sensor, sampleIntervalUs)) {
                            Logger.warn(this.name, "sensor registerListener SENSOR_DELAY_NORMAL failed.");
                            return;
                        }
                    }
                }
                this.refCount++;
                Logger.debug(this.name, "registerSuccessedCount+1 = " + this.refCount);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and refCount is left as it was at the throw.
            Logger.warn(this.name, "register failed: " + e.getMessage());
        }
    }

    @Override
    public synchronized void unregister() {
        try {
            if (this.registry.sensorManager != null) {
                // The listener is removed only when the count lands exactly on zero.
                this.refCount--;
                Logger.debug(this.name, "registerSuccessedCount-1 = " + this.refCount);
                if (this.refCount == 0) {
                    this.registry.sensorManager.unregisterListener(createListener());
                    Logger.debug(this.name, "unregisterListener");
                }
            }
        } catch (Exception e) {
            Logger.warn(this.name, "unregister failed: " + e.getMessage());
        }
    }

    /**
     * Gives a copy of the latest reading, or {-1, -1, -1} before any reading arrives; subclasses
     * may override it to sample other values.
     */
    protected Object getValues() {
        if (this.latestValues == null) {
            return new float[]{-1.0f, -1.0f, -1.0f};
        }
        return Arrays.copyOf(this.latestValues, this.latestValues.length);
    }
}
