/*
 * Caches the banner image, description text and VIP icon of one row for a BuyVipAdapter list.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class BuyVipViewHolder extends RecyclerView.ViewHolder {

    private BuyVipAdapter adapter;

    public BuyVipViewHolder(BuyVipAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The row is passed to the autolayout scaling helper before its child views are looked up.
        com.zhy.autolayout.utils.AutoUtils.auto(view, 3, 3);
        bannerView = (ImageView) view.findViewById(R.id.ivBanner);
        descView = (TextView) view.findViewById(R.id.desc);
        vipIconView = (ImageView) view.findViewById(R.id.vip_icon);

    }

    /**
     * These are filled in the constructor and are null only if the layout lacks the matching ids.
     */
    ImageView bannerView;
    TextView descView;
    ImageView vipIconView;

}
