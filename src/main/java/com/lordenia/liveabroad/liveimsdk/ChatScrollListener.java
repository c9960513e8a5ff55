/*
 * Loads more chat history when the list comes to rest at its top. onScroll records the first
 * visible position, and onScrollStateChanged acts on it once scrolling goes idle.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener{
    private ChatActivity activity;
    ChatScrollListener(ChatActivity activity){
        this.activity = activity;
    }

    private int firstVisibleItem;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && firstVisibleItem == 0) {
            // The first entry of activity.messages is the anchor passed to loadMessages; when the
            // list is empty, null is passed.
            activity.presenter.loadMessages(activity.messages.size() > 0 ?
                    activity.messages.get(0).message : null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;

    }
}
