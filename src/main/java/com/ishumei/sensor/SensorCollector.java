/*
 * Implemented through BaseSensor by the battery, light, gravity and gyroscope collectors, which
 * each give their key through getTypeName.
 */
package com.ishumei.sensor;

import java.util.Map;

/**
 * One kind of device reading the registry hands out by key: listener registration (counted), the
 * sampling settings, timed sampling under a caller's key, and the samples taken so far.
 */
public interface SensorCollector {

    /** Short name of the reading ("gyro", "light", ...), used in log tags. */
    String getTypeName();

    Map<Long, Object> getSamples(String type);

    void register();

    void scheduleSampling(String type);

    void setSampling(int limit, int seconds);

    void unregister();
}
