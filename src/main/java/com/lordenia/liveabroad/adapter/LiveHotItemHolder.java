/*
 * Holds the views of one live stream cell in the FragmentLiveHotAdapter list: the cover icon, type
 * icon, nick, visit count and title.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class LiveHotItemHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    ImageView typeIcon;
    TextView nick;
    TextView visit;
    TextView title;
    private FragmentLiveHotAdapter adapter;

    /**
     * The views are found by id once here, so binding avoids repeated lookups.
     */
    LiveHotItemHolder(FragmentLiveHotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = (TextView) view.findViewById(R.id.tv_title);
        nick = (TextView) view.findViewById(R.id.tv_nick);
        visit = (TextView) view.findViewById(R.id.tv_visit);
        typeIcon = (ImageView) view.findViewById(R.id.iv_type);
        icon = (ImageView) view.findViewById(R.id.icon);
    }

}
