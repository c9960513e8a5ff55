/*
 * Keeps gravity-sensor state for SensorHub, sharing the hub's SensorManager and filling it from
 * the given Context when the hub has none. Readings arrive through dispatchUpdate, and each one
 * walks the pending callbacks, releasing one registration per callback, then empties the list.
 * registeredCount goes down by one per release, and the listener is unregistered from the manager
 * when it reaches zero.
 */
package com.ishumei.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ishumei.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GravitySensor {
    private final String name;
    private SensorHub hub;
    private List<UpdateCallback> callbacks;
    private SensorEventListener listener;
    private int registeredCount;
    volatile boolean started;
    float lastX;
    float lastY;
    float lastZ;

    public GravitySensor(SensorHub hub, Context ctx) {
        this.name = "Sensor-Gravity";
        this.hub = hub;
        this.registeredCount = 0;
        this.callbacks = new ArrayList(2);
        this.started = false;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.lastZ = 0.0f;
        // One listener is created up front so the same object can later be passed to
        // unregisterListener.
        this.listener = new GravityEventListener(this);
        try {
            // Fills the hub's manager only while it is null, so the first sensor that succeeds
            // sets it and later ones reuse it; a failure is logged and the manager stays null.
            if (hub.sensorManager == null) {
                hub.sensorManager = (SensorManager) ctx.getSystemService("sensor");
            }
        } catch (Exception e) {
            Logger.warn(this.name, "get SENSOR_SERVICE failed: " + e.getMessage());
        }
    }

    private synchronized void release() {
        unregisterCallback(null);
    }

    // Lets the event listener deliver new readings to this sensor.
    static void dispatchUpdate(GravitySensor sensor, float[] values) {
        sensor.onUpdate(values);
    }

    private synchronized void unregisterCallback(UpdateCallback callback) {
        try {
            // With no manager the count is left alone and nothing is unregistered.
            if (this.hub.sensorManager != null) {
                this.registeredCount--;
                Logger.debug(this.name, "registerSuccessedCount-1 = " + this.registeredCount);
                if (this.registeredCount == 0) {
                    this.hub.sensorManager.unregisterListener(this.listener);
                    Logger.debug(this.name, "unregisterListener");
                }
            }
        } catch (Exception e) {
            Logger.warn(this.name, "unregister failed: " + e.getMessage());
        }
    }

    /**
     * Holds this object's lock while release re-enters it on the same object; with two pending
     * callbacks, registeredCount drops by two before the list is cleared.
     */
    private synchronized void onUpdate(float[] values) {
        for (UpdateCallback c : this.callbacks) {
            Logger.debug(this.name, "onUpdate begin");
            release();
        }
        this.callbacks.clear();
    }
}
