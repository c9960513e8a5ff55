/*
 * Click listener tied to a LoopViewPagerQavAdapter. Its onClick only checks that adapter's
 * photoList against null.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class LoopPagerClickListener implements View.OnClickListener {

    private LoopViewPagerQavAdapter adapter;

    LoopPagerClickListener(LoopViewPagerQavAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.photoList != null) {
        }
    }
}
