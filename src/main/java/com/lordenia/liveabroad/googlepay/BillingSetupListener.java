/*
 * Receives the billing connection result for GooglePayManager.startConnection and keeps the
 * manager's connected flag and responseCode in step with it. A code of 0 marks the manager
 * connected and runs the action that was waiting for the connection. Any other code drops that
 * action.
 */
package com.lordenia.liveabroad.googlepay;

import android.text.TextUtils;

import com.android.billingclient.api.ah;
import com.pelvinex.checkout.m;

final class BillingSetupListener implements m {
    private GooglePayManager manager;
    private Runnable onReady;

    BillingSetupListener(GooglePayManager manager, Runnable onReady) {
        this.manager = manager;
        this.onReady = onReady;
    }

    @Override
    public void a(ah result) {
        new StringBuilder("Setup finished. Response code: ").append(result.a());
        if (result.a() == 0) {
            manager.connected = true;
            if (onReady != null) {
                onReady.run();
            }
        } else if (result.a() == 5) {
            return;
        } else {
            // Other failure codes go to the listener on the main thread and, while an order is
            // pending, are sent to the server as status 2.
            if (manager.listener != null) {
                manager.runOnMainThread(() -> forwardSetupResult(result));
            }
            if (!TextUtils.isEmpty(manager.orderNo)) {
                manager.reportOrderStatus(2, null, manager.orderNo, "Connect Error: " + result.a() + "-" + result.b());
            }
        }
        manager.responseCode = result.a();
    }

    private void forwardSetupResult(ah result) {
        manager.listener.onSetupResult(result);
    }

    @Override
    public void a() {
        // Losing the service only clears the flag, so the next runWhenConnected starts a new
        // connection.
        manager.connected = false;
    }
}
