/*
 * Declares an empty interface with no methods in the sensor package.
 */
package com.ishumei.sensor;

public interface SensorListener {
}
