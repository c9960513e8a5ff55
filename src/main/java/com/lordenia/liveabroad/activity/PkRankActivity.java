/*
 * Shows PK rankings as three swipeable tabs. initData builds PkRankingFragment instances with
 * arguments 1, 2 and 3, labelled today, yesterday and weekly, and adds them to a
 * FragmentPagerAdapterEx in that order. It then links the tab strip to the pager so the tab titles
 * come from the adapter. The overrides give the base activity the layout and title and ask for a
 * title bar with a back button.
 */
package com.lordenia.liveabroad.activity;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.fragment.PkRankingFragment;

public class PkRankActivity extends BaseMvpActivity {
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private FragmentPagerAdapterEx adapter;

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.pk_rank_title);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_pk_rank;
    }

    @Override
    protected final void initData() {
        // The argument order matches the order the tabs are added below, so tab i shows the
        // fragment with argument i+1.
        PkRankingFragment todayFragment = PkRankingFragment.newInstance(1);
        PkRankingFragment yestorodayFragment = PkRankingFragment.newInstance(2);
        PkRankingFragment weekRankingFragment = PkRankingFragment.newInstance(3);
        adapter = new FragmentPagerAdapterEx(getSupportFragmentManager());
        adapter.addFragment(todayFragment, getString(R.string.pk_rank_today));
        adapter.addFragment(yestorodayFragment, getString(R.string.pk_rank_yestorday));
        adapter.addFragment(weekRankingFragment, getString(R.string.pk_rank_weekly));
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    protected final boolean hasTitleBar() {
        return true;
    }

}
