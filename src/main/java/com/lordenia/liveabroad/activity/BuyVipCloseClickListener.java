/*
 * Plain click listener, not debounced, that closes BuyVipActivity by calling finish() without
 * setting a result.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class BuyVipCloseClickListener implements View.OnClickListener {
    private BuyVipActivity activity;

    BuyVipCloseClickListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
