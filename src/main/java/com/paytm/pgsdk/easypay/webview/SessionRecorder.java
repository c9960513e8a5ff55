/*
 * Records one assisted payment session as a key/value map. Each record method writes fixed keys, a
 * later call with the same key replaces the earlier value, and get reads any key back. Every
 * method locks on the recorder, so threads can record and read concurrently.
 */
package com.paytm.pgsdk.easypay.webview;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps what happened in one assisted payment session (start, SMS permission, app and order,
 * merchant, pages, netbanking panel, detected OTP) for the session's analytics.
 */
public class SessionRecorder {
    /**
     * LinkedHashMap keeps keys in first-insertion order, and overwriting a value does not move its
     * key.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public synchronized void recordStart(boolean started) {
        values.put("assistStarted", started);
    }

    public synchronized void recordPermission(boolean smsPermission) {
        values.put("smsPermission", smsPermission);
    }

    public synchronized void recordSession(String appName, String orderId, String appVersion) {
        values.put("appName", appName);
        values.put("orderId", orderId);
        values.put("appVersion", appVersion);
    }

    public synchronized void recordMerchant(String merchantId) {
        values.put("mid", merchantId);
    }

    public synchronized void recordOtp(String otp) {
        // Only a non-null, non-empty OTP counts as detected; the OTP itself is stored even when
        // null, so get("otp") returns null whether it was never recorded or recorded as null.
        values.put("otpDetected", otp != null && otp.length() > 0);
        values.put("otp", otp);
    }

    public synchronized void recordUrl(String url) {
        values.put("otpPageUrl", url);
    }

    public synchronized void recordNetbankingShown(boolean shown) {
        values.put("netbankingShown", shown);
    }

    public synchronized void recordNetbankingUrl(String url) {
        values.put("netbankingUrl", url);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void recordEvent(String event, String id) {
        // Each event gets its own key, e.g. recordEvent("submit", "7") stores "7" under
        // "event.submit".
        values.put("event." + event, id);
    }
}
