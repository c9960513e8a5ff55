package com.lordenia.liveabroad.googlepay;

import com.android.billingclient.api.ah;

/**
 * GooglePayManager posts every one of these callbacks to the main thread.
 */
public interface PurchaseListener {

    void onDisconnected();

    void onSetupResult(ah result);

    void onPurchaseConsumed();
}
