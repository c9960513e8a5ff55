/*
 * Scroll listener that sets MsgVisitActivity's swipe layout to loading-more once the list settles
 * at its end.
 */
package com.lordenia.liveabroad.activity;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private MsgVisitActivity activity;

    LoadMoreScrollListener(MsgVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // idle and unable to scroll further down: load the next page
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            // The check runs only when scrolling stops, so it fires once per gesture rather than
            // on every frame; a list too short to scroll passes it on every idle event.
            this.activity.swipeToLoadLayout.setLoadingMore(true);
        }
    }
}
