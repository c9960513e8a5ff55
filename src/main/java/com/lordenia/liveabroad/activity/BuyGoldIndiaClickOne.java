/*
 * Debounced click listener for BuyGoldIndiaActivity. Each click that DebouncingOnClickListener
 * lets through is forwarded with its view to onViewClicked(View), so the activity receives the
 * view that was tapped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyGoldIndiaClickOne extends DebouncingOnClickListener {
    private BuyGoldIndiaActivity_ViewBinding binding;
    private BuyGoldIndiaActivity activity;

    BuyGoldIndiaClickOne(BuyGoldIndiaActivity_ViewBinding binding, BuyGoldIndiaActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
