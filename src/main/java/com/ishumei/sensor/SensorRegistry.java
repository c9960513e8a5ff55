/*
 * Maps type keys to SensorCollector instances and supplies the SensorManager they register with,
 * through one shared instance returned by getInstance.
 */
package com.ishumei.sensor;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.android.billingclient.api.a_2;

import java.util.HashMap;
import java.util.Map;

public final class SensorRegistry {
    SensorManager sensorManager = null;
    private Map<String, SensorCollector> sensors;

    private SensorRegistry() {
        this.sensors = new HashMap();
        // Collectors receive this registry before sensorManager is set, so anything they read from
        // it while being constructed still sees null.
        this.sensors.put("gyro", new GyroCollector(this, (byte) 0));
        this.sensors.put("light", new ChatUiCallback(this, (byte) 0));
        this.sensors.put("gravity", new GravityCollector(this, (byte) 0));
        this.sensors.put("battery", new BatteryCollector(this, (byte) 0));
        Context context = a_2.a;
        if (context != null) {
            this.sensorManager = (SensorManager) context.getSystemService("sensor");
        }
    }

    /**
     * The byte argument is ignored; this constructor opens the private one to the package.
     */
    SensorRegistry(byte unused) {
        this();
    }

    public static SensorRegistry getInstance() {
        return SensorRegistryHolder.INSTANCE;
    }

    public final SensorCollector getSensor(String type) {
        // Null or empty keys give null, as does any key other than gyro, light, gravity and
        // battery.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return this.sensors.get(type);
    }
}
