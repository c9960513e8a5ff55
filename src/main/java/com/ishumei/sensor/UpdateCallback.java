/*
 * Declares an empty interface, used as the element type of the sensors' callback lists.
 */
package com.ishumei.sensor;

public interface UpdateCallback {
}
