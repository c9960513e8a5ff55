/*
 * Chronometer tick listener that hides the chosen fragment's VIP layout on every tick, whatever
 * the count, by setting it to GONE.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.common.view.ChronometerView;

final class TickHideListener implements ChronometerView.OnTickChangeListener {

    private MainFirstChosenFragment fragment;

    TickHideListener(MainFirstChosenFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onTickChanged(ChronometerView chronometer, long count) {

        fragment.vipLayout.setVisibility(View.GONE);
    }
}
