/*
 * RecyclerView adapter showing VIP banners. Each row inflates item_viewpager_vip and shows the
 * banner picture, a floating icon and a message from one VipBanner.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;

public class BuyVipAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<BuyvipBean.VipBanner> banners;

    public BuyVipAdapter(Context context) {
        this.context = context;
        banners = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy; null is accepted and shows no rows.
     */
    public final void setBanners(ArrayList<BuyvipBean.VipBanner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners != null ? banners.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is built with this adapter and the inflated view, and its fields are read in
        // onBindViewHolder.
        return new BuyVipViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BuyVipViewHolder viewHolder = (BuyVipViewHolder) holder;
        // The banner picture loads through Picasso and the icon through Glide with a placeholder,
        // both with the adapter's context.
        PicassoUtils.loadUrl(context,viewHolder.bannerView,banners.get(position).url);
        GlideUtils.loadPlaceholderImage(context, banners.get(position).floatUrl, viewHolder.vipIconView);
        viewHolder.descView.setText(banners.get(position).msg);
    }

}
