/*
 * Keeps only the activity. Each call builds a new PayPresenter for it, so this helper carries no
 * payment state between openVip and openRecharge calls.
 */
package com.lordenia.liveabroad.utils;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the purchase flows from a screen that only needs to start them: the VIP purchase and the
 * gold recharge, both through PayPresenter.
 */
public class PurchaseHelper {
    private final FragmentActivity activity;

    public PurchaseHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void openVip() {
        new PayPresenter(activity).buyVip();
    }

    public void openRecharge() {
        new PayPresenter(activity).buyGold();
    }
}
