/*
 * Triggers load-more on the like list: after scrolling settles and the list cannot move further
 * toward its end, the fragment's swipe layout is set to loading more.
 */
package com.lordenia.liveabroad.fragment;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

final class MsgLikeScrollListener extends RecyclerView.OnScrollListener{

    private MsgLikeFragment fragment;

    MsgLikeScrollListener(MsgLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Direction 1 means downward, so the value is false once the last rows are reached.
            boolean canScrollUp = ViewCompat.canScrollVertically(recyclerView, 1);
            if (!canScrollUp) {
                fragment.swipeLayout.setLoadingMore(true);
            }
        }
    }
}
