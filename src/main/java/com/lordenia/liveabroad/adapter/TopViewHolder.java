/*
 * Holds one top-list row's user image and nickname, and reports a tap on its content area as the
 * PopBean at the row's current layout position. Only the content view gets this holder as its
 * click listener. Taps are ignored while the adapter's listener is unset.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class TopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView userImage;
    TextView userNick;
    private TopAdapter adapter;

    public TopViewHolder(TopAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        com.zhy.autolayout.utils.AutoUtils.auto(itemView, 3, 3);
        userImage = itemView.findViewById(R.id.userImage);
        userNick = itemView.findViewById(R.id.userNick);
        itemView.findViewById(R.id.content).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.content && adapter.listener != null)
            adapter.listener.onPopClick(adapter.beans.get(getLayoutPosition()));
    }
}
