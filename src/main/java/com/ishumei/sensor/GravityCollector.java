package com.ishumei.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gravity readings (x, y, z in m/s²).
 * The registry's key is "gravity". One listener serves every registration.
 */
final class GravityCollector extends BaseSensor {
    private final SensorRegistry registry;
    private SensorEventListener listener;

    GravityCollector(SensorRegistry registry, byte unused) {
        super(registry, unused);
        this.registry = registry;
    }

    @Override
    public String getTypeName() {
        return "gravity";
    }

    @Override
    protected synchronized SensorEventListener createListener() {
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
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (sensor != null) {
                sensors.add(sensor);
            }
        }
        return sensors;
    }
}
