/*
 * Hands DefaultSensorCollector the gravity sensor type; everything else is inherited.
 */
package com.ishumei.sensor;

import android.hardware.Sensor;

/**
 * Gravity readings (x, y, z in m/s²).
 * The registry's key is "gravity".
 */
final class GravityCollector extends DefaultSensorCollector {
    GravityCollector(SensorRegistry registry, byte unused) {
        super(registry, unused, "gravity", Sensor.TYPE_GRAVITY);
    }
}
