/*
 * Triggers load-more on the call record list once scrolling reaches the bottom.
 */
package com.lordenia.liveabroad.activity;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

final class CallRecordScrollListener extends RecyclerView.OnScrollListener {
    private CallRecordActivity activity;

    CallRecordScrollListener(CallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only when scrolling is idle and the list cannot scroll down (direction 1), so a
        // fling past the end fires once it settles.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1))
            activity.swipeToLoadLayout.setLoadingMore(true);
    }
}
