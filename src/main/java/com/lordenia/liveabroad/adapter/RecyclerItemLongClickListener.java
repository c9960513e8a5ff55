/*
 * Turns a long press on a list item into a call to the adapter's long-click listener, with the
 * view's adapter position and its data.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class RecyclerItemLongClickListener implements View.OnLongClickListener {

    private BaseRecyclerAdapter adapter;

    RecyclerItemLongClickListener(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The long click is consumed whenever a listener is set
        if (adapter.longClickListener != null && v != null && adapter.recyclerView != null) {
            int position = adapter.recyclerView.getChildAdapterPosition(v);
            if (position >= 0) {
                adapter.longClickListener.onItemClick(adapter.recyclerView, v,
                        position, adapter.data.get(position));
            }
            // True is returned even for a negative position, so a long press on an unbound view is
            // still swallowed.
            return true;
        }
        // False leaves the press unconsumed, so the view's normal click can still fire.
        return false;
    }
}
