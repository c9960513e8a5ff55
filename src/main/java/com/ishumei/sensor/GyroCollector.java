package com.ishumei.sensor;

import android.hardware.Sensor;

/**
 * Gyroscope readings (x, y, z in rad/s).
 * The registry's key is "gyro".
 */
final class GyroCollector extends DefaultSensorCollector {
    GyroCollector(SensorRegistry registry, byte unused) {
        super(registry, unused, "gyro", Sensor.TYPE_GYROSCOPE);
    }
}
