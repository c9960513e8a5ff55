package com.lordenia.liveabroad.googlepay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ah;

/**
 * GooglePayManager posts every one of these callbacks to the main thread.
 */
public interface PurchaseListener {

    void onDisconnected();

    /**
     * Implementers take the result either under its obfuscated name or as the billing library's
     * BillingResult (RechargePresenter); this form hands on to the other.
     */
    default void onSetupResult(ah result) {
        onSetupResult(result.toBillingResult());
    }

    default void onSetupResult(BillingResult result) {
    }

    void onPurchaseConsumed();
}
