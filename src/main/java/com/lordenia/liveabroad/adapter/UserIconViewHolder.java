/*
 * Holds one user icon in RecyclerLiveUserLevelAdapter's list. A tap on it is reported as the
 * UserComparable at the holder's current layout position, and ignored while the adapter has no
 * listener.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class UserIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RecyclerLiveUserLevelAdapter adapter;
    ImageView userIcon;

    public UserIconViewHolder(RecyclerLiveUserLevelAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        com.zhy.autolayout.utils.AutoUtils.auto(itemView, 3, 3);
        userIcon = itemView.findViewById(R.id.userIcon);
        // Only the icon, not the whole item, takes taps.
        userIcon.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.userIcon && adapter.listener != null)
            adapter.listener.onUserClick(adapter.users.get(getLayoutPosition()));
    }

}
