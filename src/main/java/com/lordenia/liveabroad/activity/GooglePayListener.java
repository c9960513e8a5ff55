/*
 * Billing listener for MainActivity whose setup, disconnect and consumption handlers all have
 * empty bodies, so none of these events changes any state.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.googlepay.PurchaseListener;

final class GooglePayListener implements PurchaseListener {
    private MainActivity activity;

    GooglePayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupResult(com.android.billingclient.api.ah result) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPurchaseConsumed() {

    }
}
