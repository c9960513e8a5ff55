// Stand-in for the Paytm PG SDK's PaytmPGService, reached under the obfuscated name
// com.paytm.pgsdk.h. The real SDK opens Paytm's payment pages (securegw.paytm.in), which can't be
// had here, so this plain stand-in keeps a started transaction waiting for the user: nothing pays it.
// Only a test's own call ends it (respondPending with the response bundle Paytm would send, which the
// app then reports to its billing server to be checked; cancelPending; failPending). Callbacks are
// delivered on the main thread.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meizu.cloud.pushsdk.g.b_2;

import java.util.HashMap;
import java.util.Map;

public class h {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static h production;
    private static h pending;

    private b_2 order;
    private i callback;
    private boolean started;

    private h() {
    }

    /** getProductionService */
    public static synchronized h c() {
        if (production == null) {
            production = new h();
        }
        return production;
    }

    /** initialize(order, clientCertificate) */
    public synchronized void a(b_2 order, Object clientCertificate) {
        // clientCertificate is ignored in this stub, while the Paytm PG SDK keeps the certificate
        // it is given for client authentication.
        this.order = order;
        this.started = false;
    }

    /** startPaymentTransaction(activity, hideHeader, sendAllChecksumResponseParams, callback) */
    public void a(Activity activity, boolean hideHeader, boolean sendAllChecksumResponseParams, i callback) {
        // hideHeader and sendAllChecksumResponseParams are ignored here and no payment activity is
        // started, whereas the Paytm PG SDK opens its payment page with these settings.
        synchronized (h.class) {
            if (order == null) {
                MAIN.post(() -> callback.b("Order not initialized"));
                return;
            }
            this.callback = callback;
            this.started = true;
            pending = this;
            SdkInstance.getInstance().config = new SdkInstance.Order(order.a());
        }
    }

    /** Test-only: the order parameters of the transaction waiting for the user, or null. */
    public static synchronized Map<String, String> pendingOrder() {
        return pending == null ? null : new HashMap<>(pending.order.a());
    }

    /** Test-only: Paytm answers the waiting transaction with this response bundle. */
    public static boolean respondPending(Bundle response) {
        i target = take();
        if (target == null) {
            return false;
        }
        MAIN.post(() -> target.a(response));
        return true;
    }

    /** Test-only: the user cancels the waiting transaction. */
    public static boolean cancelPending() {
        i target = take();
        if (target == null) {
            return false;
        }
        MAIN.post(target::c);
        return true;
    }

    /** Test-only: the payment page fails to load. */
    public static boolean failPending(String url) {
        i target = take();
        if (target == null) {
            return false;
        }
        MAIN.post(() -> target.c(url));
        return true;
    }

    private static synchronized i take() {
        if (pending == null || !pending.started) {
            return null;
        }
        h service = pending;
        pending = null;
        service.started = false;
        i target = service.callback;
        service.callback = null;
        service.order = null;
        SdkInstance.getInstance().config = null;
        return target;
    }
}
