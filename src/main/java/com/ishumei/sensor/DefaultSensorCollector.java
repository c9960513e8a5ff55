/*
 * Base for collectors that rest on one Android sensor. A subclass passes its key and sensor type;
 * getSensors looks up the sensor through the registry's SensorManager; createListener gives one
 * listener that forwards every event to updateValues. Registration and sampling are left to
 * BaseSensor.
 */
package com.ishumei.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A collector of the device's default sensor of one kind, under the registry key it is named by.
 * One listener serves every registration.
 */
abstract class DefaultSensorCollector extends BaseSensor {
    /**
     * getSensors reads sensorManager from here each time it runs rather than once at construction,
     * so a manager set on the registry later is still used.
     */
    private final SensorRegistry registry;
    private final String typeName;
    private final int sensorType;
    private SensorEventListener listener;

    DefaultSensorCollector(SensorRegistry registry, byte unused, String typeName, int sensorType) {
        super(registry, unused);
        this.registry = registry;
        this.typeName = typeName;
        this.sensorType = sensorType;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    protected synchronized SensorEventListener createListener() {
        // The listener is created once under the lock and reused, so repeated calls never hand out
        // a second one.
        if (this.listener == null) {
            this.listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    updateValues(event);
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
        }
        return this.listener;
    }

    /** The device's default sensor of this kind; empty when it has none or no manager. */
    @Override
    protected List<Sensor> getSensors() {
        List<Sensor> sensors = new ArrayList<>();
        SensorManager manager = this.registry.sensorManager;
        if (manager != null) {
            // getDefaultSensor returns null when the device has no sensor of this kind; the list
            // then stays empty rather than holding null.
            Sensor sensor = manager.getDefaultSensor(sensorType);
            if (sensor != null) {
                sensors.add(sensor);
            }
        }
        return sensors;
    }
}
