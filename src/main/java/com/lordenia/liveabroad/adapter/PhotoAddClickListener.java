/*
 * Forwards a tap on the photo list's add control to the adapter's onAddClick listener, ignoring
 * the tap while no listener is set.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class PhotoAddClickListener implements View.OnClickListener {
    private PhotoAdapter adapter;

    PhotoAddClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onAddClick();
    }
}
