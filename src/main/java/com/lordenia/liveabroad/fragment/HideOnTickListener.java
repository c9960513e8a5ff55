/*
 * Hides the fragment's VIP layout on every chronometer tick, whatever the tick time.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.common.view.ChronometerView;

final class HideOnTickListener implements ChronometerView.OnTickChangeListener {

    private MainPengFragment fragment;

    HideOnTickListener(MainPengFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTickChanged(ChronometerView cv, long time) {
        // Repeated ticks set GONE again, which leaves the layout hidden.
        fragment.vipLayout.setVisibility(View.GONE);
    }
}
