package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.utils.PayPresenter;

/**
 * The button on the list's lock footer (shown while the countdown runs): opens the VIP purchase,
 * which lifts the limit.
 */
final class LimitButtonClickListener implements View.OnClickListener {

    private MainFirstRecommendItemFragment fragment;

    LimitButtonClickListener(MainFirstRecommendItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        new PayPresenter(fragment.getActivity()).buyVip();
    }
}
