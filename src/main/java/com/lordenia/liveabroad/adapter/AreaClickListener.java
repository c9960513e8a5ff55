/*
 * Reports a tap on an area row. On click it looks up the bean at the position captured at bind
 * time and passes it to the adapter's listener, doing nothing when none is set.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class AreaClickListener implements View.OnClickListener {
    private int position;
    private AreaAdapter adapter;

    AreaClickListener(AreaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onAreaSelected(adapter.areas.get(position));
    }
}
