/*
 * Second debounced click listener for BuyGoldIndnActivity, built like BuyGoldIndnClickOne. Both
 * forward to the same onViewClicked(View) handler and pass along the view that was clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyGoldIndnClickTwo extends DebouncingOnClickListener {
    private BuyGoldIndnActivity_ViewBinding binding;
    private BuyGoldIndnActivity activity;

    BuyGoldIndnClickTwo(BuyGoldIndnActivity_ViewBinding binding, BuyGoldIndnActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
