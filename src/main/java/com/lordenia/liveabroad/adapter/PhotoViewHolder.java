/*
 * Holds one photo item's banner image, VIP button and limit layout. The item view is first passed
 * through the AutoLayout utility. The three child views are then looked up once at creation, so
 * later binds reuse them without further searches.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class PhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView bannerView;
    Button vipButton;
    LinearLayout limitLayout;
    private PhotoAdapter adapter;

    public PhotoViewHolder(PhotoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        com.zhy.autolayout.utils.AutoUtils.auto(itemView, 3, 3);
        bannerView = itemView.findViewById(R.id.ivBanner);
        limitLayout = itemView.findViewById(R.id.limit);
        vipButton = itemView.findViewById(R.id.bt_vip);
    }
}
