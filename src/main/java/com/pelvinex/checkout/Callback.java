package com.pelvinex.checkout;

/**
 * Marker interface for callbacks.
 */
interface Callback {
}
