/*
 * Handles the server reply to a purchase report from GooglePayManager.reportPurchase. When a
 * non-silent report succeeds, it removes the purchase from the local cache by matching its
 * signature. It then posts onPurchaseConsumed to the listener on the main thread. Errors change
 * nothing, so the entry stays cached and is resent on the next start.
 */
package com.lordenia.liveabroad.googlepay;

import com.android.billingclient.api.an;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ConsumeSuccessCallback implements OkGoCallback {
    private GooglePayManager manager;
    private boolean silent;
    private an purchase;

    ConsumeSuccessCallback(GooglePayManager manager, boolean silent, an purchase) {
        this.manager = manager;
        this.silent = silent;
        this.purchase = purchase;
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int httpcode, Object extra) {
        // Silent reports come from the VIP re-report in the update callback, so they leave the
        // cache and the listener untouched.
        if (silent) {
            return;
        }
        GooglePayManager.removeCachedPurchase(purchase);
        manager.runOnMainThread(() -> notifyPurchaseConsumed(purchase));
    }

    private void notifyPurchaseConsumed(an purchase) {
        if (manager.listener != null) {
            manager.listener.onPurchaseConsumed();
        }
    }

    @Override
    public void okGoError(int code, String msg, int httpcode) {

    }
}
