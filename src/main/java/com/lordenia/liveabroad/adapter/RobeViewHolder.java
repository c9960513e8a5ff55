/*
 * Holds one RobeUser row's avatar, country icon, nickname, appearance, chat and info views, and
 * handles taps on the chat view and the content area. Each tap reads the adapter's users list at
 * the holder's current layout position, so it reports whatever item the row shows now. Taps are
 * ignored while the adapter has no listener.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class RobeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RobeAdapter adapter;
    ImageView avatarView;
    ImageView countryIcon;
    TextView nicknameView;
    TextView appearanceView;
    TextView appearance1View;
    TextView appearance2View;
    TextView chatView;
    TextView infosView;

    public RobeViewHolder(RobeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        com.zhy.autolayout.utils.AutoUtils.auto(itemView, 3, 3);
        avatarView = itemView.findViewById(R.id.roundimg);
        countryIcon = itemView.findViewById(R.id.country);
        nicknameView = itemView.findViewById(R.id.nickname);
        appearanceView = itemView.findViewById(R.id.appearance);
        appearance1View = itemView.findViewById(R.id.appearance1);
        appearance2View = itemView.findViewById(R.id.appearance2);
        chatView = itemView.findViewById(R.id.chat);
        infosView = itemView.findViewById(R.id.infos);
        chatView.setOnClickListener(this);
        itemView.findViewById(R.id.content).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat:
                if (adapter.listener != null)
                    adapter.listener.onRobeUserClick(adapter.users.get(getLayoutPosition()));
                break;
            case R.id.content:
                if (adapter.listener != null)
                    adapter.listener.onPositionClick(adapter.users.get(getLayoutPosition()).getUserId());
                break;
        }
    }
}
