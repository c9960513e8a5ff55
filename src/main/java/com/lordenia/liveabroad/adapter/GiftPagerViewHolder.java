/*
 * Holds the row of the FragmentLiveHotAdapter list that carries the gift ViewPager and its
 * giftPagerInit layout. Both views are looked up by id once, when the holder is built.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;

final class GiftPagerViewHolder extends RecyclerView.ViewHolder {

    ViewPager viewPager;
    LinearLayout giftPager;
	private FragmentLiveHotAdapter adapter;

	GiftPagerViewHolder(FragmentLiveHotAdapter adapter, View view) {
        super(view);
	    this.adapter = adapter;
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        giftPager = (LinearLayout) view.findViewById(R.id.giftPagerInit);
    }

}
