package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BuyVipIndiaClickTwo extends DebouncingOnClickListener {
    private BuyVipIndiaActivity_ViewBinding binding;
    private BuyVipIndiaActivity activity;

    BuyVipIndiaClickTwo(BuyVipIndiaActivity_ViewBinding binding, BuyVipIndiaActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
