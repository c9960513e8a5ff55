package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyVipIndnClickOne extends DebouncingOnClickListener {
    private BuyVipIndnActivity_ViewBinding binding;
    private BuyVipIndnActivity activity;

    BuyVipIndnClickOne(BuyVipIndnActivity_ViewBinding binding, BuyVipIndnActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
