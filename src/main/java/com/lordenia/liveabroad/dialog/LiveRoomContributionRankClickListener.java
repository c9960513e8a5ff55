/*
 * Debounced click handler created by LiveRoomContributionRankDialog_ViewBinding. ButterKnife's
 * base class drops rapid repeat taps, and an accepted click calls the dialog's no-argument
 * onViewClicked, so the clicked view is not passed on.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final  class LiveRoomContributionRankClickListener extends DebouncingOnClickListener {
    private LiveRoomContributionRankDialog_ViewBinding binding;
    private LiveRoomContributionRankDialog dialog;

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked();
    }

    LiveRoomContributionRankClickListener(LiveRoomContributionRankDialog_ViewBinding binding, LiveRoomContributionRankDialog liveRoomContributionRankDialog) {

        this.binding = binding;
        this.dialog = liveRoomContributionRankDialog;
    }
}
