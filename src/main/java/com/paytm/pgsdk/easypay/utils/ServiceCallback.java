package com.paytm.pgsdk.easypay.utils;

/**
 * Marker for the parties that start the easypay loader service (the launcher and its loader
 * handler); the service keeps the one it was given.
 */
public interface ServiceCallback {
}
