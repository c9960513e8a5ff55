/*
 * A sensor callback bound to one LightSensor when it is built; only value changes count, and
 * accuracy changes are ignored.
 */
package com.ishumei.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The light sensor's shared listener: keeps the latest lux value on the sensor and hands each
 * reading on to it.
 */
final class LightEventListener implements SensorEventListener {
    private final LightSensor sensor;

    LightEventListener(LightSensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // An event with no first value is dropped, which leaves lastLight at the reading before
        // it.
        if (event == null || event.values == null || event.values.length < 1) {
            return;
        }
        this.sensor.lastLight = event.values[0];
        // lastLight is written before dispatchUpdate, so it already holds this reading when that
        // runs.
        LightSensor.dispatchUpdate(this.sensor, event.values);
    }

    @Override
    public void onAccuracyChanged(Sensor s, int accuracy) {
    }
}
