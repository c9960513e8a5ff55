/*
 * Pages through a fixed list of prebuilt views. A view is added to the ViewPager when its page is
 * created and removed when the page is destroyed. The page object is the view itself, so
 * isViewFromObject is an identity check.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default keeps existing pages in place, so changing the view list does not
		// rebuild pages already shown.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
}
