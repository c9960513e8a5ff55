// Stand-in for zm charge-in's callback holder, which ZmChargeHelper reaches under the obfuscated name
// com.paypal.android.sdk.a.a.b_2 (unrelated to PayPal): one process-wide holder of the current
// charge's ChargeCallback.
package com.paypal.android.sdk.a.a;

import com.zm.libzmchargein.ChargeCallback;

public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private ChargeCallback callback;

    private b_2() {
    }

    /** getInstance */
    public static b_2 a() {
        return INSTANCE;
    }

    /** setCallback */
    public synchronized void a(ChargeCallback callback) {
        this.callback = callback;
    }

    /** getCallback */
    public synchronized ChargeCallback b() {
        return callback;
    }
}
