/*
 * Supplies battery state to the sensor registry through BaseSensor. getSensors is empty, so no
 * hardware event reaches the listener, and getValues instead reads the battery service and the
 * last battery broadcast each time it is called. createListener still builds one cached listener
 * that forwards to updateValues, as the other collectors do. Each value is filled in on its own,
 * so a device may report charge and charging but no temperature.
 */
package com.ishumei.sensor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.BatteryManager;

import com.android.billingclient.api.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery readings, taken from Android's battery service at each sample rather than from a
 * sensor: {charge percent, 1 if charging else 0, temperature in °C}, -1 for what the device does
 * not tell. The registry's key is "battery". It has no sensor, so register() counts nothing.
 */
final class BatteryCollector extends BaseSensor {
    private SensorEventListener listener;

    BatteryCollector(SensorRegistry registry, byte unused) {
        super(registry, unused);
    }

    @Override
    public String getTypeName() {
        return "battery";
    }

    @Override
    protected synchronized SensorEventListener createListener() {
        // The null check and the assignment run under the lock, so callers on different threads
        // get the same listener.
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

    @Override
    protected List<Sensor> getSensors() {
        return new ArrayList<>();
    }

    @Override
    protected Object getValues() {
        // Every value starts at -1, so a reading that fails or is missing stays marked as unknown.
        float[] values = new float[]{-1.0f, -1.0f, -1.0f};
        Context context = a_2.a;
        // Without a context from a_2.a nothing can be asked, and all three values come back as -1.
        if (context == null) {
            return values;
        }
        try {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (manager != null) {
                int capacity = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                // Values outside 0 to 100 are not stored, which leaves -1 so that the broadcast
                // below can supply the level.
                if (capacity >= 0 && capacity <= 100) {
                    values[0] = capacity;
                }
                // The charging flag is stored as 1 or 0 whenever the service is there.
                values[1] = manager.isCharging() ? 1.0f : 0.0f;
            }
            // The last battery broadcast (sticky) carries the temperature in tenths of a degree,
            // and the level when the service gave none.
            Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (status != null) {
                int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (values[0] < 0 && level >= 0 && scale > 0) {
                    // The level is scaled to a percent: level 45 of scale 50 gives 90.0. The scale
                    // must be positive so the division never uses zero.
                    values[0] = level * 100.0f / scale;
                }
                int temperature = status.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
                if (temperature != Integer.MIN_VALUE) {
                    // Tenths of a degree become degrees, so 315 gives 31.5 °C. MIN_VALUE is the
                    // default used when the extra is missing, and then the value stays -1.
                    values[2] = temperature / 10.0f;
                }
            }
        } catch (Exception e) {
            // On any failure the error is logged, and whatever was read before it is still
            // returned.
            com.ishumei.log.Logger.warn("Sensor_battery", "read battery failed: " + e.getMessage());
        }
        return values;
    }
}
