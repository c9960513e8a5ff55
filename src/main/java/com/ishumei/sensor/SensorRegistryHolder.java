/*
 * The JVM initialises a class on one thread only, so INSTANCE is built once without a lock.
 */
package com.ishumei.sensor;

/**
 * Holds the one SensorRegistry; the JVM builds it on first use of this class.
 */
final class SensorRegistryHolder {
    static final SensorRegistry INSTANCE = new SensorRegistry((byte) 0);

    private SensorRegistryHolder() {
    }
}
