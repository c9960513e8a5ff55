/*
 * Turns a tap on a list item into an onItemClick call carrying the view's adapter position and the
 * data at that position.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class RecyclerItemClickListener implements View.OnClickListener {
    private BaseRecyclerAdapter adapter;

    RecyclerItemClickListener(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int position;
        if (adapter.clickListener != null && v != null && adapter.recyclerView != null) {
            position = adapter.recyclerView.getChildAdapterPosition(v);
            // A negative position means the view is no longer bound to an item, such as while it
            // is being removed, so the tap is dropped.
            if (position < 0) {
                return;
            }
            adapter.clickListener.onItemClick(adapter.recyclerView, v,
                    position, adapter.data.get(position));
        }
    }
}
