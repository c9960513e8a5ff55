// Stand-in for the billing library's BillingClientStateListener, which the code reaches under the
// obfuscated name `com.pelvinex.checkout.m` (googlepay.BillingSetupListener); unrelated to the
// in-tree pelvinex checkout SDK. The billing client stand-in (com.android.billingclient.api.f) calls it.
package com.pelvinex.checkout;

import com.android.billingclient.api.ah;

public interface m {
    /** onBillingSetupFinished */
    void a(ah result);

    /** onBillingServiceDisconnected */
    void a();
}
