/*
 * Feeds a looping ViewPager with one page per photo and keeps a row of indicator dots in step with
 * the page on screen. notifyDataSetChanged rebuilds the dots before handing the change to the base
 * class. createItemView fills a new or recycled page view from the photo list. onRealPageSelected
 * moves the activated state from the previous dot to the new one. The indicator row, the photo
 * list and currentIndex are shared by these methods, and page selection expects the dots to exist
 * already.
 */
package com.lordenia.liveabroad.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.List;

public class LoopViewPagerQavAdapter extends BaseLoopPagerAdapter {


    List<Userinfo.PhotoBean> photoList;
    /**
     * Real index of the dot now activated; starts at 0 and changes only in onRealPageSelected.
     */
    private int currentIndex;
    private ViewGroup indicatorLayout;


    @Override
    public void notifyDataSetChanged() {
        //data changed, rebuild the indicator layout
        final int oldCount = indicatorLayout.getChildCount();
        // Dots are rebuilt only when their count differs from the photo count and there is more
        // than one photo. For example, 3 dots and 3 photos keep the existing row, while a list of
        // one or zero photos leaves the row as it is.
        if (oldCount != photoList.size() && photoList.size() > 1) {
            indicatorLayout.removeAllViews();
            Resources resources = indicatorLayout.getResources();
            // Both values come from dimension resources as whole pixels; each dot is a
            // size-by-size square.
            int size = resources.getDimensionPixelOffset(R.dimen.indicator_size);
            int margin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);
            for (int i = 0; i < getRealCount(); i++) {
                ImageView imageView = new ImageView(indicatorLayout.getContext());
                imageView.setAlpha(180);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                // Only a left margin is set, so the spacing sits between dots and before the first
                // one.
                layoutParams.setMargins(margin, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParams);
                // The selector drawable is what makes the activated state set in
                // onRealPageSelected visible.
                imageView.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator));
                indicatorLayout.addView(imageView);
            }
        }
        // The base class is notified last, so it sees the new data after the dots are in place.
        super.notifyDataSetChanged();
    }

    @Override
    public final int getRealCount() {
        // Number of distinct photos, which is also the number of dots built above.
        return photoList.size();
    }

    protected LoopViewPagerQavAdapter(ViewPager viewPager, ViewGroup indicatorLayout, List<Userinfo.PhotoBean> photoList) {
        super(viewPager);
        this.indicatorLayout = indicatorLayout;
        this.photoList = photoList;
    }


    @Override
    public final View createItemView(int position, View view, ViewGroup container) {
        BannerHolderViews holder;
        // A recycled view carries its BannerHolderViews in its tag, so the child lookups happen
        // only once per view.
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_viewpager,
                    container, false);
            holder = new BannerHolderViews();
            holder.imageView = (ImageView) view.findViewById(R.id.ivBanner);
            holder.layout = (LinearLayout) view.findViewById(R.id.limit);
            holder.button = (Button) view.findViewById(R.id.bt_vip);
            view.setTag(holder);
        } else {
            holder = (BannerHolderViews) view.getTag();
        }
        // The position indexes photoList directly, so it must be a real index below getRealCount.
        String url = photoList.get(position).getImgPath();

        AppStatus.getInstance().getDataManager().getVipState();
        PicassoUtils.loadResized(null, holder.imageView, R.drawable.pop_empty, url, 3);
        holder.layout.setVisibility(View.GONE);
        // The position is stored under the ivBanner key, apart from the holder kept in the plain
        // tag.
        view.setTag(R.id.ivBanner, position);

        // A new LoopPagerClickListener bound to this adapter is attached on every bind.
        holder.button.setOnClickListener(new LoopPagerClickListener(this));

        return view;
    }


    @Override
    public final void onRealPageSelected(int position) {
        // setActivated exists only from API 11, so older devices skip the dot update, but
        // currentIndex is still recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            indicatorLayout.getChildAt(currentIndex).setActivated(false);
            indicatorLayout.getChildAt(position).setActivated(true);
        }
        currentIndex = position;
    }

    @Override
    public final Object getRealItem(int position) {
        // The real item is the image path string, not the PhotoBean.
        return photoList.get(position).getImgPath();
    }


}
