/*
 * Pager adapter meant to add and remove View pages held in a list. getCount returns 0, so the
 * pager never requests any page from it.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    // never assigned
    private List<View> list;

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) list.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) list.get(position));
        return list.get(position);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects returned by instantiateItem are the views themselves, so a plain
        // identity check matches each view to its page.
        return view == object;
    }
}
