/*
 * Click listener that opens the payment method dialog for BuyVipActivity and hands the activity to
 * it.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.dialog.PaywayDialog;

final class BuyVipPayClickListener implements View.OnClickListener {
    private BuyVipActivity activity;

    BuyVipPayClickListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A negative selectedIndex means no plan has been chosen yet, so the click is ignored.
        if (activity.selectedIndex < 0) {
            return;
        }
        new PaywayDialog().show(activity.getSupportFragmentManager(), activity);
    }
}
