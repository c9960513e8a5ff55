/*
 * Holds the title view of one UserInfoWealthAdapter item, found once at creation after the item
 * view goes through the AutoLayout utility.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class WealthViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    private UserInfoWealthAdapter adapter;

    public WealthViewHolder(UserInfoWealthAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        com.zhy.autolayout.utils.AutoUtils.auto(itemView, 3, 3);
        titleView = itemView.findViewById(R.id.tv_item);
    }
}
