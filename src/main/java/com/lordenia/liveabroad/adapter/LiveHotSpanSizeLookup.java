/*
 * Tells the grid layout how many spans each FragmentLiveHotAdapter row takes, based on the
 * adapter's view type for that position.
 */
package com.lordenia.liveabroad.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

final class LiveHotSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private FragmentLiveHotAdapter adapter;

    LiveHotSpanSizeLookup(FragmentLiveHotAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        // View types 1 and 3 take 2 spans. Type 2 and any other type take 1.
        int viewType = adapter.getItemViewType(position);
        if (viewType == 1) {
            return 2;
        } else {
            if (viewType == 2) {
                return 1;
            }
            if (viewType == 3) {
                return 2;
            }
        }
        return 1;
    }
}
