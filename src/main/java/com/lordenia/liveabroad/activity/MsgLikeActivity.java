/*
 * Builds a two-tab like message screen on the same layout as the gift screen. Each tab is a
 * MsgLikeFragment with a "type" argument from types and a label from titles at the same index.
 * Fragments go into a FragmentPagerAdapterEx that drives the ViewPager, and the TabLayout mirrors
 * the pager's pages.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.fragment.BaseFragment;
import com.lordenia.liveabroad.fragment.MsgLikeFragment;

import java.util.ArrayList;
import java.util.List;

public class MsgLikeActivity extends BaseActivity {
    /**
     * Holds the created fragments in tab order, alongside the pager adapter.
     */
    private List<BaseFragment> fragments = new ArrayList();
    private TabLayout tabLayout;
    private Integer[] types;
    private String[] titles;
    private ViewPager viewPager;
    private FragmentPagerAdapterEx pagerAdapter;

    @Override
    protected final void initPage() {
        super.initPage();
        // Reuses activity_msg_gift, so this screen needs the same title_layout, tabLayout and
        // viewpager ids as the gift screen.
        setContentView(R.layout.activity_msg_gift);
        TitleViewCommon titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.msg_like_title), getResources().getColor(R.color.white), true, false);
        // Tapping the left part of the title bar is handled by LikeFinishClickListener.
        titleView.getLeftLayout().setOnClickListener(new LikeFinishClickListener(this));

        // Type 1 pairs with the likes-me title and type 2 with the I-like title; the loop runs
        // over types.length, so titles must have at least as many entries.
        this.types = new Integer[]{1, 2};
        this.titles = new String[]{getString(R.string.msg_like_likeme), getString(R.string.msg_like_melike)};
        this.tabLayout = this.findViewById(R.id.tabLayout);
        this.viewPager = this.findViewById(R.id.viewpager);
        this.pagerAdapter = new FragmentPagerAdapterEx(this.getSupportFragmentManager());

        for (int i = 0; i < this.types.length; ++i) {
            FragmentPagerAdapterEx fpa = this.pagerAdapter;
            BaseFragment baseFragment = i == 0 ? new MsgLikeFragment() : new MsgLikeFragment();

            Bundle args = new Bundle();
            // The type reaches the fragment only through its arguments, set before the fragment is
            // added to the adapter.
            args.putInt("type", this.types[i]);
            baseFragment.setArguments(args);
            this.fragments.add(baseFragment);
            fpa.addFragment(baseFragment, this.titles[i]);
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        // The tabs are linked after the adapter is set, so they take the titles passed to
        // addFragment.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.viewPager.setCurrentItem(0);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

}
