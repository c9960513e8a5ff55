/*
 * Holds a lazily created single instance that owns one SensorManager shared by its motion, light
 * and gravity sensors, and lists the device's sensors.
 */
package com.ishumei.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.billingclient.api.a_2;
import com.ishumei.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class SensorHub {
    private static SensorHub instance = null;
    SensorManager sensorManager = null;
    private GravitySensor gravitySensor;
    private MotionSensor motionSensor;
    private LightSensor lightSensor;

    private SensorHub() {
        // If a_2.a is null the manager stays null here, and the light and gravity constructors log
        // the failure of their own lookup instead of throwing.
        if (a_2.a != null) {
            this.sensorManager = (SensorManager) a_2.a.getSystemService("sensor");
        }
        this.motionSensor = new MotionSensor(this, a_2.a);
        this.lightSensor = new LightSensor(this, a_2.a);
        this.gravitySensor = new GravitySensor(this, a_2.a);
    }

    public static SensorHub getInstance() {
        if (instance == null) {
            synchronized (SensorHub.class) {
                // The inner check skips construction when another thread built the instance while
                // this one waited for the lock.
                if (instance == null) {
                    instance = new SensorHub();
                }
            }
        }
        return instance;
    }

    public final List<String> listSensors() {
        List<String> result = new ArrayList();
        try {
            // Type -1 is Sensor.TYPE_ALL, so every sensor appears as "type,vendor", an
            // accelerometer starting with 1; with a null manager the exception is logged and an
            // empty list returned.
            for (Sensor sensor : this.sensorManager.getSensorList(-1)) {
                result.add(sensor.getType() + "," + sensor.getVendor());
            }
        } catch (Exception e) {
            Logger.error("Sensor", "Get sensor info error", e);
        }
        return result;
    }
}
