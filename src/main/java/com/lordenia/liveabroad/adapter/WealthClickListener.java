/*
 * Reports a tap on a wealth item by passing the position captured at bind time, not the item
 * itself, to the adapter's listener, if one is set.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

final class WealthClickListener implements View.OnClickListener {
    private int position;
    private UserInfoWealthAdapter adapter;

    WealthClickListener(UserInfoWealthAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onWealthClick(position);
    }
}
