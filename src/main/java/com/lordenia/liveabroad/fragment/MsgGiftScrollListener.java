/*
 * Triggers load-more on the gift-message list: when scrolling comes to rest and the list cannot
 * scroll further toward its end, the fragment's swipe layout starts loading more.
 */
package com.lordenia.liveabroad.fragment;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

final class MsgGiftScrollListener extends RecyclerView.OnScrollListener {

    private MsgGiftFragment fragment;

    MsgGiftScrollListener(MsgGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            // Direction 1 asks about scrolling downward, so the value is false at the bottom of
            // the list.
            boolean canScrollUp = ViewCompat.canScrollVertically(recyclerView, 1);

            if (!canScrollUp) {

                fragment.swipeLayout.setLoadingMore(true);
            }
        }
    }
}
