/*
 * Pages through a user's album in a RecyclerView, showing each PhotoBean's image. For users
 * without VIP, photos from a given index onward are blurred with a VIP prompt over them. setPhotos
 * replaces the list and sets both the blur start and whether blurring applies. onBindViewHolder
 * reads the VIP state on every bind, so a change shows after the next refresh. The VIP button's
 * click goes to a PhotoAddClickListener built with this adapter, and the listener field holds the
 * callback set through setPhotoItemListener or a(BuyVipListener).
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;

/**
 * 相册轮播
 */
public class PhotoAdapter extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<Userinfo.PhotoBean> photos = new ArrayList<>();
    PhotoActionListener listener;
    /**
     * First position to blur; -1 turns blurring off for every photo.
     */
    private int currentIndex = 0;
    private boolean enabled = true;//非会员时是否对该位置起的图片做模糊处理

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public final void setPhotos(ArrayList<Userinfo.PhotoBean> list, int currentIndex, boolean enableMore) {
        this.enabled = enableMore;
        this.currentIndex = currentIndex;
        // The list is kept by reference, and a null list makes getItemCount return 0.
        photos = list;
        notifyDataSetChanged();
    }

    /** Same as setPhotos. */
    public final void a(ArrayList<Userinfo.PhotoBean> list, int currentIndex, boolean enableMore) {
        setPhotos(list, currentIndex, enableMore);
    }

    /** The VIP button on a blurred photo asks this listener to offer VIP. */
    public final void a(BuyVipListener l) {
        // A method reference adapts the BuyVipListener to PhotoActionListener; null clears the
        // listener.
        setPhotoItemListener(l == null ? null : l::onBuyVip);
    }

    /** Told when a non-VIP user taps the VIP button on a blurred photo. */
    public interface BuyVipListener {
        void onBuyVip();
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    public final void setPhotoItemListener(PhotoActionListener l) {
        listener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_viewpager,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder vHolder = (PhotoViewHolder) holder;
        String url = photos.get(position).getImgPath();
        // A VIP state of 1 lets the user see every photo unblurred.
        boolean canLookMorePhoto =AppStatus.getInstance().getDataManager().getVipState() == 1;
        // Blurring happens only when the user is not VIP, enabled is true, currentIndex is not -1
        // and the position is at or past currentIndex. With currentIndex 3, pages 0 to 2 load
        // normally and pages from 3 onward are blurred.
        if (!canLookMorePhoto && enabled) {
            if (currentIndex != -1) {
                if (position >= currentIndex) {
                    // Blurred pages load through Glide with a blur radius of 20 and no
                    // placeholder, while the other branches use PicassoUtils with pop_empty.
                    Glide.with(context).load(url).bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(context, 20)).into(vHolder.bannerView);
                    // The limit layout is shown only on blurred pages. Every branch sets it
                    // because holders are recycled.
                    vHolder.limitLayout.setVisibility(View.VISIBLE);

                } else {
                    PicassoUtils.loadResized(context, vHolder.bannerView, R.drawable.pop_empty, url, 3);
                    vHolder.limitLayout.setVisibility(View.GONE);
                }
            } else {
                PicassoUtils.loadResized(context, vHolder.bannerView, R.drawable.pop_empty, url, 3);
                vHolder.limitLayout.setVisibility(View.GONE);
            }
        } else {
            PicassoUtils.loadResized(context, vHolder.bannerView, R.drawable.pop_empty, url, 3);
            vHolder.limitLayout.setVisibility(View.GONE);
        }
        // A new PhotoAddClickListener bound to this adapter is attached on every bind.
        vHolder.vipButton.setOnClickListener(new PhotoAddClickListener(this));
    }

}
