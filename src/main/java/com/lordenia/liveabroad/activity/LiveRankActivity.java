/*
 * Ranking screen with two tabs, stars and wealth, each a StarAndWealthFragment created with type 1
 * or 2. The base title bar is turned off through these overrides. The screen's own toolbar is
 * drawn under a transparent status bar, and its back image calls onBackPressed.
 */
package com.lordenia.liveabroad.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.fragment.StarAndWealthFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveRankActivity extends BaseMvpActivity {
    /**
     * These fields are filled by ButterKnife's generated binding before initData runs.
     */
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.back)
    ImageView back;
    private FragmentPagerAdapterEx rankAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_live_rank;
    }

    @Override
    protected final boolean hasTitleBar() {
        return false;
    }

    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    protected final boolean hasBackButton() {
        return false;
    }

    @Override
    protected final void initData() {
        // Alpha 0 makes the status bar fully transparent, and the toolbar is offset so that it is
        // not covered by the status bar.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, toolbar);
        List<Fragment> fragments = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        // The fragments and titles lists are parallel. Index 0 pairs type 1 with the stars title,
        // and index 1 pairs type 2 with the wealth title.
        fragments.add(StarAndWealthFragment.newInstance(1));
        fragments.add(StarAndWealthFragment.newInstance(2));
        titles.add(getString(R.string.stars_rank));
        titles.add(getString(R.string.wealth_rank));
        rankAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(rankAdapter);
        tablayout.setupWithViewPager(viewPager);
    }

    /**
     * Bound by ButterKnife, which replaces the base back button turned off in hasBackButton.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
