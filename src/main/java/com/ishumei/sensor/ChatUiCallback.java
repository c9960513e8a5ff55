/*
 * Hands DefaultSensorCollector the light sensor type; registration, the listener and sampling all
 * come from there.
 */
package com.ishumei.sensor;

import android.hardware.Sensor;

/**
 * Light readings (lux). The registry names this collector ChatUiCallback; it is unrelated to the
 * chat classes of that name elsewhere.
 * The registry's key is "light".
 */
final class ChatUiCallback extends DefaultSensorCollector {
    ChatUiCallback(SensorRegistry registry, byte unused) {
        super(registry, unused, "light", Sensor.TYPE_LIGHT);
    }
}
