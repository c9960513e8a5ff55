/*
 * ButterKnife debouncing click handler for LiveRankActivity. The base class drops rapid repeat
 * clicks and passes the remaining ones to doClick, which calls the activity's onViewClicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LiveRankClickListener extends DebouncingOnClickListener {
    private LiveRankActivity_ViewBinding binding;
    private LiveRankActivity activity;

    LiveRankClickListener(LiveRankActivity_ViewBinding binding, LiveRankActivity target) {
        this.binding = binding;
        this.activity = target;
    }

    @Override
    public final void doClick(View p0) {
        activity.onViewClicked();
    }
}
