/*
 * Drives the registry's collectors through Robolectric's shadow sensor manager. Each test adds a
 * shadow sensor, registers the collector it gets by key, finds the listener the manager holds for
 * that sensor, pushes events to it and reads them back as samples. sampleOnce requests one keyed
 * sample at a time and pumps the main looper through TestApp.await until that sample appears.
 */
package com.ishumei.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.BatteryManager;

import com.android.billingclient.api.a_2;
import com.lordenia.liveabroad.TestApp;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The Shumei SDK's sensor registry (job 19.5's device readings) against Robolectric's sensor and
 * battery services: each collector registers its listener on the device's sensor, keeps the
 * readings the sensor sends and hands them out as timed samples.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorRegistryTest {

    /**
     * A single shared instance from getInstance; its sensorManager field is what the shadow
     * helpers below inspect and feed.
     */
    private final SensorRegistry registry = SensorRegistry.getInstance();

    private ShadowSensorManager sensors() {
        // Fails early with a clear message when the registry holds no sensor manager, instead of
        // failing later inside the shadow lookup.
        assertNotNull("the registry found the sensor service", registry.sensorManager);
        return shadowOf(registry.sensorManager);
    }

    /** The listener the manager holds for this sensor, or null. */
    private SensorEventListener listenerOf(Sensor sensor) {
        // Walks every listener the manager knows and returns the first one bound to this sensor;
        // it gives null once the collector has unregistered, which the tests use to prove that
        // unregistering worked.
        for (SensorEventListener listener : sensors().getListeners()) {
            if (sensors().hasListener(listener, sensor)) {
                return listener;
            }
        }
        return null;
    }

    private static Object sampleOnce(SensorCollector collector, String key) {
        // Configures sampling with the arguments 1 and 0, then schedules under a fresh key, so
        // that samples stored under earlier keys cannot satisfy this wait.
        collector.setSampling(1, 0);
        collector.scheduleSampling(key);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the sample back; await fails the test if none arrives within its limit.
        Object[] sample = new Object[1];
        TestApp.await(() -> {
            Map<Long, Object> samples = collector.getSamples(key);
            if (samples != null && !samples.isEmpty()) {
                sample[0] = samples.values().iterator().next();
            }
            return sample[0] != null;
        });
        return sample[0];
    }

    @Test
    public void eachCollector_registersOnItsSensor_andSamplesItsReadings() {
        // The three arrays line up by index (type, key and the values the sensor sends); light
        // sends one value, the motion sensors send three.
        int[] types = {Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY, Sensor.TYPE_LIGHT};
        String[] keys = {"gyro", "gravity", "light"};
        float[][] readings = {{0.1f, -0.2f, 0.3f}, {0.0f, 9.8f, 0.2f}, {320.0f}};
        for (int i = 0; i < keys.length; i++) {
            Sensor sensor = ShadowSensor.newInstance(types[i]);
            sensors().addSensor(sensor);
            SensorCollector collector = registry.getSensor(keys[i]);
            collector.register();
            try {
                SensorEventListener listener = listenerOf(sensor);
                assertNotNull(keys[i] + " listens to its sensor", listener);
                // Before any event the collector samples as three -1 values, for light as well as
                // for the motion sensors.
                assertArrayEquals("no reading yet", new float[]{-1f, -1f, -1f},
                        (float[]) sampleOnce(collector, "before-" + keys[i]), 0f);

                // The event goes to every listener registered for the sensor, which includes the
                // collector's listener found above; the sample must then equal the readings
                // exactly, with delta 0.
                sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, readings[i]).build());
                assertArrayEquals(keys[i], readings[i], (float[]) sampleOnce(collector, "fp-" + keys[i]), 0f);
            } finally {
                // Unregisters even when an assertion fails, so the shared registry does not keep a
                // listener into the next loop pass or test.
                collector.unregister();
            }
            assertNull(keys[i] + " stopped listening", listenerOf(sensor));
        }

        // The battery collector is sampled without a register call: the test sets capacity and
        // charging on the shadow battery service and puts the temperature in the sticky
        // battery-changed broadcast.
        Context app = a_2.a;
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIsCharging(true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        // Traced: capacity 57 stays 57, charging true becomes 1, and the temperature extra 312
        // (tenths of a degree) becomes 31.2; the 0.001 delta allows for float rounding in that
        // division.
        assertArrayEquals(new float[]{57f, 1f, 31.2f},
                (float[]) sampleOnce(registry.getSensor("battery"), "fp-battery"), 0.001f);

        // Unknown keys, the empty string among them, yield null rather than a collector.
        assertNull(registry.getSensor("compass"));
        assertNull(registry.getSensor(""));
    }

    @Test
    public void registrations_areCounted_andTheLastUnregisterStopsListening() {
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors().addSensor(gyro);
        SensorCollector collector = registry.getSensor("gyro");

        // Registrations are counted: two registers still give one listener, and only the
        // unregister that brings the count back to zero removes it.
        collector.register();
        collector.register();
        assertEquals("one listener for both registrations", 1, sensors().getListeners().size());
        collector.unregister();
        assertNotNull("still wanted once", listenerOf(gyro));
        collector.unregister();
        assertNull(listenerOf(gyro));

        // With the sensor gone from the device, register adds no listener; because the gyro was
        // fully unregistered above, the empty listener list isolates this case.
        sensors().removeSensor(gyro);
        SensorCollector light = registry.getSensor("light");
        light.register();
        assertTrue("a device without the sensor registers nothing", sensors().getListeners().isEmpty());
    }
}
