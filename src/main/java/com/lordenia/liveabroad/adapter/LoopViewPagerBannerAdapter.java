/*
 * Supplies banner pages to a looping ViewPager through BaseLoopPagerAdapter, keeping its own copy
 * of the banner list and a row of indicator images. replaceItems copies the new list and calls
 * notifyDataSetChanged, which rebuilds the indicators when their count no longer matches.
 * onRealPageSelected then moves the activated state from the previous indicator to the new one.
 * Page views are recycled through a holder kept under a keyed tag, and each page's real index is
 * stored as its plain tag so a tap can report the matching BannerItem.
 */
package com.lordenia.liveabroad.adapter;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.BannerItem;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping PagerAdapter for banners, with one indicator image per item.
 */
public class LoopViewPagerBannerAdapter extends BaseLoopPagerAdapter implements View.OnClickListener {

    /**
     * Indicators are added with LinearLayout.LayoutParams, so this container is expected to lay
     * them out as a LinearLayout.
     */
    private final ViewGroup indicatorContainer;
    /**
     * A private copy, so later changes to the caller's list do not appear until replaceItems is
     * called again.
     */
    private final List<BannerItem> items;
    /**
     * Real index of the indicator currently activated; it starts at 0.
     */
    private int currentPosition;

    private BannerActionListener itemClickListener = null;

    public LoopViewPagerBannerAdapter(ViewPager viewPager, ViewGroup indicatorContainer) {
        super(viewPager);
        this.indicatorContainer = indicatorContainer;
        this.items = new ArrayList<>();
    }

    public final void replaceItems(List<BannerItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // recreate the indicator images when their count differs from the item count (only for more than one item).
        if (indicatorContainer.getChildCount() != items.size() && items.size() > 1) {
            indicatorContainer.removeAllViews();

            Resources res = indicatorContainer.getResources();
            int indicatorSize = res.getDimensionPixelOffset(R.dimen.indicator_size);
            int indicatorMargin = res.getDimensionPixelOffset(R.dimen.indicator_margin);

            for (int i = 0; i < getRealCount(); i++) {
                ImageView indicator = new ImageView(indicatorContainer.getContext());
                // ImageView.setAlpha(int) takes 0 to 255, so 180 is roughly 70% opacity.
                indicator.setAlpha(180);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                // A left margin only, which spaces the dots apart.
                params.setMargins(indicatorMargin, 0, 0, 0);
                params.gravity = Gravity.CENTER;

                indicator.setLayoutParams(params);

                indicator.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
                indicatorContainer.addView(indicator);
            }
        }

        // The base adapter is notified only after the indicators exist.
        super.notifyDataSetChanged();
    }

    @Override
    public final Object getRealItem(int realPosition) {
        return items.get(realPosition);
    }

    @Override
    public final int getRealCount() {
        return items.size();
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup parent) {
        SingleImageHolder holder;
        // A recycled view reuses the holder stored under the R.id.ivBanner key, so inflation
        // happens only for new views.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
            holder = new SingleImageHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivBanner);
            convertView.setTag(R.id.ivBanner, holder);
        } else {
            holder = (SingleImageHolder) convertView.getTag(R.id.ivBanner);
        }

        BannerItem item = items.get(position);
        GlideUtils.loadImage(parent.getContext(), item.getImgUrl(), holder.image);

        // The plain tag holds the real position and coexists with the keyed holder tag; onClick
        // parses it back to pick the item.
        convertView.setTag(position);
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public final void onRealPageSelected(int realPosition) {
        // setActivated exists only from API 11, but currentPosition is updated on every version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // This relies on one indicator child per real position.
            indicatorContainer.getChildAt(currentPosition).setActivated(false);
            indicatorContainer.getChildAt(realPosition).setActivated(true);
        }
        currentPosition = realPosition;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag's string form is parsed back to the index set in createItemView.
            itemClickListener.onBannerClick(items.get(Integer.parseInt(v.getTag().toString())));
        }
    }

    public final void setItemClickListener(BannerActionListener l) {
        itemClickListener = l;
    }

}
