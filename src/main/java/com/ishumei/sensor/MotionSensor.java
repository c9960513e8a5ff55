/*
 * Holds the latest accelerometer axes for a SensorHub and makes sure the hub has a SensorManager.
 * The constructor only builds the listener and fills in the manager. lastX, lastY and lastZ keep
 * their default of 0 until the listener receives an event.
 */
package com.ishumei.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ishumei.log.Logger;

/**
 * Accelerometer readings for the hub, beside its gravity and light sensors: one shared listener
 * keeps the latest x, y, z.
 */
final class MotionSensor {
    private final String name;
    private SensorHub hub;
    private SensorEventListener listener;
    /**
     * volatile, so a change made on one thread is seen on others without a lock.
     */
    volatile boolean started;
    float lastX;
    float lastY;
    float lastZ;

    /**
     * Fills in the hub's manager if the hub could not get one. A failed lookup is only logged.
     */
    MotionSensor(SensorHub hub, Context ctx) {
        this.name = "Sensor-Motion";
        this.hub = hub;
        this.started = false;
        this.listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Short or empty events are skipped, which keeps the three stored axes from the
                // same reading.
                if (event != null && event.values != null && event.values.length >= 3) {
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        try {
            // Only a missing manager is filled in, so one the hub already has is kept; "sensor" is
            // the value of Context.SENSOR_SERVICE.
            if (hub.sensorManager == null) {
                hub.sensorManager = (SensorManager) ctx.getSystemService("sensor");
            }
        } catch (Exception e) {
            Logger.warn(this.name, "get SENSOR_SERVICE failed: " + e.getMessage());
        }
    }
}
