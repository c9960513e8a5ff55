/*
 * Builds a two-tab gift message screen. Each tab is a MsgGiftFragment whose "type" argument comes
 * from types and whose tab label comes from titles at the same index. Fragments are added to a
 * FragmentPagerAdapterEx, and the TabLayout takes its tabs and labels from the ViewPager.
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
import com.lordenia.liveabroad.fragment.MsgGiftFragment;

import java.util.ArrayList;
import java.util.List;

public class MsgGiftActivity extends BaseActivity {
    /**
     * Keeps the created fragments alongside the pager adapter, in the same order as the tabs.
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

        setContentView(R.layout.activity_msg_gift);
        TitleViewCommon titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.msg_gift_title), getResources().getColor(R.color.white), true, false);
        // Tapping the left part of the title bar is handled by GiftFinishClickListener.
        titleView.getLeftLayout().setOnClickListener(new GiftFinishClickListener(this));

        // types and titles are paired by index, and the loop runs over types.length, so titles
        // needs at least as many entries: type 1 is the send tab and type 2 the received tab.
        types = new Integer[]{1, 2};
        titles = new String[]{getString(R.string.msg_gift_send), getString(R.string.msg_gift_get)};
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager());
        for (int i = 0; i < types.length; i++) {
            FragmentPagerAdapterEx fpa = pagerAdapter;
            BaseFragment baseFragment = i == 0 ? new MsgGiftFragment() : new MsgGiftFragment();

            Bundle args = new Bundle();
            // Each fragment reads its tab type from the "type" argument, which is set before it is
            // added to the adapter.
            args.putInt("type", types[i]);
            baseFragment.setArguments(args);
            fragments.add(baseFragment);
            fpa.addFragment(baseFragment, titles[i]);
        }
        viewPager.setAdapter(pagerAdapter);
        // The TabLayout is linked only after the adapter is set, so the tabs take their labels
        // from the titles given to addFragment.
        tabLayout.setupWithViewPager(viewPager);
        // The first tab, type 1, opens selected.
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
    }
}
