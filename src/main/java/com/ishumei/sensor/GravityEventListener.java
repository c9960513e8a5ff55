/*
 * A sensor callback bound to one GravitySensor when it is built; accuracy changes are ignored.
 */
package com.ishumei.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The gravity sensor's shared listener: keeps the latest x, y, z on the sensor and hands each
 * reading on to it.
 */
final class GravityEventListener implements SensorEventListener {
    private final GravitySensor sensor;

    GravityEventListener(GravitySensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // An event with fewer than three values is dropped whole, so the stored axes never mix old
        // and new readings and dispatchUpdate only sees full arrays.
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        this.sensor.lastX = event.values[0];
        this.sensor.lastY = event.values[1];
        this.sensor.lastZ = event.values[2];
        // The fields are set before dispatchUpdate, so anything it runs already sees this reading.
        GravitySensor.dispatchUpdate(this.sensor, event.values);
    }

    @Override
    public void onAccuracyChanged(Sensor s, int accuracy) {
    }
}
