/*
 * Looping ViewPager adapter for VIP banners that also keeps a row of indicator dots in step with
 * the page. notifyDataSetChanged rebuilds the dots when their count no longer matches the banner
 * list. createItemView fills or reuses a page view from one banner, and onRealPageSelected moves
 * the activated state from the previous dot to the new one. currentIndex carries the last selected
 * dot between calls. The indicator layout and banner list come from the constructor and are
 * dereferenced without null checks.
 */
package com.lordenia.liveabroad.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.List;

public class BuyVipViewpagerAdapter extends BaseLoopPagerAdapter {

    private List<BuyvipBean.VipBanner> banners;
    private ViewGroup indicatorLayout;
    /**
     * Index of the dot last activated; it starts at 0.
     */
    private int currentIndex;

    @Override
    public void notifyDataSetChanged() {
        // Dots are rebuilt only when their count differs and there are at least two banners, so a
        // single banner adds no dots here.
        if (indicatorLayout.getChildCount() != banners.size() && banners.size() > 1) {
            indicatorLayout.removeAllViews();
            Resources resources = indicatorLayout.getResources();
            int indicatorSize = resources.getDimensionPixelOffset(
                    R.dimen.indicator_size);
            int margin = resources.getDimensionPixelOffset(
                    R.dimen.indicator_margin);
            for (int i = 0; i < getRealCount(); i++) {
                ImageView indicator = new ImageView(indicatorLayout.getContext());
                // setAlpha(int) takes 0 to 255, so 180 leaves the dots partly transparent.
                indicator.setAlpha(180);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                // Each dot gets only a left margin, so the dots are spaced by one margin and the
                // first is also offset from the start.
                params.setMargins(margin, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                indicator.setLayoutParams(params);
                Drawable drawable = resources.getDrawable(
                        R.drawable.selector_indicator);
                indicator.setImageDrawable(drawable);
                indicatorLayout.addView(indicator);
            }
        }
        // The base notification runs after the dots, whether or not they were rebuilt.
        super.notifyDataSetChanged();
    }

    @Override
    public final int getRealCount() {
        return banners.size();
    }

    @Override
    public final View createItemView(int position, View convertView, final ViewGroup container) {
        ImageTextHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_viewpager_vip, container, false);
            holder = new ImageTextHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivBanner);
            holder.text = (TextView) convertView.findViewById(R.id.desc);
            holder.icon = (ImageView) convertView.findViewById(R.id.vip_icon);
            // The holder is stored under the R.id.ivBanner key, so the plain tag set later to the
            // position does not overwrite it.
            convertView.setTag(R.id.ivBanner, holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag(R.id.ivBanner);
        }
        PicassoUtils.loadUrl(null, holder.image, banners.get(position).url);
        GlideUtils.loadPlaceholderImage(null, banners.get(position).floatUrl, holder.icon);
        holder.text.setText(banners.get(position).msg);
        convertView.setTag(position);
        return convertView;
    }

    @Override
    public final void onRealPageSelected(int position) {
        // setActivated is only available from API 11, hence the check; on older versions only
        // currentIndex changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // getChildAt returns null for an index without a dot, for example when no dots were
            // built, so both lookups are guarded.
            View previous = indicatorLayout.getChildAt(currentIndex);
            if (previous != null) {
                previous.setActivated(false);
            }
            View current = indicatorLayout.getChildAt(position);
            if (current != null) {
                current.setActivated(true);
            }
        }
        currentIndex = position;
    }

    @Override
    public final Object getRealItem(int position) {
        // The item for a page is its message text, not the banner object.
        return banners.get(position).msg;
    }

    /**
     * Protected, so instances come from subclasses or from this package.
     */
    protected BuyVipViewpagerAdapter(ViewPager viewPager, ViewGroup indicatorLayout, List<BuyvipBean.VipBanner> banners) {
        super(viewPager);
        this.indicatorLayout = indicatorLayout;
        this.banners = banners;
    }
}
