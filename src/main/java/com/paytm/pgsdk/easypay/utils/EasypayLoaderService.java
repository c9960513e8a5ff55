/*
 * Holds a process-wide easypay switch that the payment screens read. Starting the service with an
 * intent copies the intent's "enableEasyPay" extra into a static flag. EasyPayFragment reads that
 * flag through isEasyPayEnabled when it chooses the OTP helper for a page. The service does no
 * other work, cannot be bound, and is not restarted by the system.
 */
package com.paytm.pgsdk.easypay.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service the assist launcher starts with the "enableEasyPay" flag. It keeps that flag
 * for the page helpers: with easypay off (or SMS reading off) the OTP helper does not listen for
 * messages.
 */
public class EasypayLoaderService extends Service {
    /**
     * Static, so every instance and every reader share one value; volatile, so a write made in
     * onStartCommand on the main thread is seen by other threads. It starts as true, so easypay
     * counts as enabled before the service has ever been started.
     */
    private static volatile boolean easyPayEnabled = true;
    private ServiceCallback callback;

    public EasypayLoaderService() {
    }

    public EasypayLoaderService(ServiceCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    public static boolean isEasyPayEnabled() {
        return easyPayEnabled;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra sets the flag to true; a null intent leaves the last value in place.
            easyPayEnabled = intent.getBooleanExtra("enableEasyPay", true);
        }
        // After the process is killed the service is not restarted, so the flag falls back to its
        // default.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
