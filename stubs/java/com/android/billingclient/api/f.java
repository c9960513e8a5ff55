// Stand-in for the obfuscated name `f` under which the code reaches the billing library's
// BillingClient (no release has this name). The served BillingClient (billing 4.0.0) needs the Play
// Store's billing service, which is not on this device, so this client talks to LocalPlayStore, the
// in-memory store that replaces it: nothing is ever paid unless a test's own call pays a pending
// purchase there (LocalPlayStore.payPendingPurchase). Parameters and results are the served types
// (BillingResult, Purchase, SkuDetails, ConsumeParams, BillingFlowParams, SkuDetailsParams) behind
// their obfuscated stand-ins; every answer is delivered on the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvinex.checkout.m;

import java.util.ArrayList;
import java.util.List;

public class f {

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_UNAVAILABLE = 4;
    static final int DEVELOPER_ERROR = 5;
    static final int ERROR = 6;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;
    static final int SERVICE_DISCONNECTED = -1;

    private final Context context;
    private final ap purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private f(Context context, ap purchasesListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesListener = purchasesListener;
    }

    /** newBuilder */
    public static Builder a(Context context) {
        return new Builder(context);
    }

    Context context() {
        return context;
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Delivers a purchases update to the app's listener (on the main thread). */
    void deliverPurchases(ah result, List<an> purchases) {
        if (purchasesListener != null) {
            post(() -> purchasesListener.a(result, purchases));
        }
    }

    /** isReady */
    public boolean a() {
        return connected;
    }

    /** endConnection */
    public void b() {
        connected = false;
        LocalPlayStore.get().detach(this);
    }

    /** startConnection: the local store is always reachable, so setup answers OK. */
    public void a(m listener) {
        connected = true;
        LocalPlayStore.get().attach(this);
        ah result = ah.of(OK, "");
        post(() -> listener.a(result));
    }

    /** isFeatureSupported: the local store supports subscriptions. */
    public ah a(String feature) {
        if (!connected) {
            return ah.of(SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
        return ah.of(OK, "");
    }

    /** queryPurchases: the purchases of that type the store holds for this app, not yet consumed. */
    public ao b(String skuType) {
        if (!connected) {
            return new ao(ah.of(SERVICE_DISCONNECTED, "Service connection is disconnected."), null);
        }
        return new ao(ah.of(OK, ""), LocalPlayStore.get().ownedPurchases(skuType));
    }

    /** querySkuDetailsAsync: the store lists every requested SKU under the requested type. */
    public void a(as params, au listener) {
        if (!connected) {
            ah result = ah.of(SERVICE_DISCONNECTED, "Service connection is disconnected.");
            post(() -> listener.a(result, null));
            return;
        }
        List<aq> details = new ArrayList<>();
        String type = params.getSkuType();
        for (String sku : params.getSkusList()) {
            aq detail = LocalPlayStore.get().skuDetails(sku, type);
            if (detail != null) {
                details.add(detail);
            }
        }
        ah result = ah.of(OK, "");
        post(() -> listener.a(result, details));
    }

    /**
     * launchBillingFlow: the store records the flow as waiting for the user; it ends only when a
     * test pays or cancels it (LocalPlayStore.payPendingPurchase / cancelPendingPurchase).
     */
    public ah a(Activity activity, af params) {
        if (!connected) {
            return ah.of(SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
        aq details = params.getSkuDetails();
        if (details == null) {
            return ah.of(DEVELOPER_ERROR, "SkuDetails must be provided.");
        }
        if (LocalPlayStore.get().owns(details.getSku(), details.getType())) {
            ah result = ah.of(ITEM_ALREADY_OWNED, "Item is already owned.");
            deliverPurchases(result, null);
            return result;
        }
        LocalPlayStore.get().startFlow(this, details);
        return ah.of(OK, "");
    }

    /** consumeAsync: removes an owned in-app purchase from the store. */
    public void a(ak params, am listener) {
        String token = params.getPurchaseToken();
        ah result;
        if (!connected) {
            result = ah.of(SERVICE_DISCONNECTED, "Service connection is disconnected.");
        } else if (LocalPlayStore.get().consume(token)) {
            result = ah.of(OK, "");
        } else {
            result = ah.of(ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        post(() -> listener.a(result, token));
    }

    /** acknowledgePurchase: marks an owned purchase acknowledged. */
    public void a(a_2 params, c listener) {
        ah result;
        if (!connected) {
            result = ah.of(SERVICE_DISCONNECTED, "Service connection is disconnected.");
        } else if (LocalPlayStore.get().acknowledge(params.getPurchaseToken())) {
            result = ah.of(OK, "");
        } else {
            result = ah.of(ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        post(() -> listener.a(result));
    }

    public static final class Builder {

        private final Context context;
        private ap listener;

        private Builder(Context context) {
            this.context = context;
        }

        /** enablePendingPurchases */
        public Builder a() {
            return this;
        }

        /** setListener */
        public Builder a(ap listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public f b() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new f(context, listener);
        }
    }
}
