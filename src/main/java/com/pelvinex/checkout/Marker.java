/*
 * Empty final class with no members or behaviour.
 */
package com.pelvinex.checkout;

final class Marker {
}
