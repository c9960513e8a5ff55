/*
 * Routes a tap on a video edit item. In selection mode it toggles the item at the captured
 * position; otherwise it selects that item. The mode is checked at tap time.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class VideoEditClickListener implements View.OnClickListener {
    private TCVideoEditerListAdapter adapter;
    private int position;

    VideoEditClickListener(TCVideoEditerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectionMode)
            adapter.toggleItem(position);
        else
            adapter.selectItem(position);
    }
}
