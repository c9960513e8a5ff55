/*
 * Shows two tabbed fragment pages, titled with the arena_going_on and ranking strings, under a
 * title bar with a back button. initData builds the ArenaRulePresenter, adds both fragments to a
 * FragmentPagerAdapterEx and links the TabLayout to the ViewPager. The title bar's right button,
 * labelled about_arena, asks the presenter to load the arena rule. Text the presenter delivers
 * through onError is shown in a dialog titled with the arena_rule string.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.fragment.PKArenaGoingOnFragment;
import com.lordenia.liveabroad.fragment.PKArenaRankingFragment;
import com.lordenia.liveabroad.callback.ErrorMessageCallback;
import com.lordenia.liveabroad.presenter.ArenaRulePresenter;

public class PKArenaActivity extends BaseMvpActivity<ArenaRulePresenter> implements ErrorMessageCallback<ArenaRulePresenter> {

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private FragmentPagerAdapterEx pagerAdapter;

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.arena);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_pkarena;
    }

    @Override
    protected final void initData() {
        // Created here with this activity as both context and callback, so its results come back
        // to onError below.
        presenter = new ArenaRulePresenter(this, this);
        titleView.getRightButton().setText(R.string.about_arena);
        titleView.getRightButton().setVisibility(View.VISIBLE);
        // Every tap on the right button issues a fresh loadArenaRule request.
        titleView.getRightButton().setOnClickListener(this::onBackClicked);
        PKArenaGoingOnFragment fragment1 = PKArenaGoingOnFragment.newInstance();
        fragment1.markForceLoad(true);
        PKArenaRankingFragment fragment2 = PKArenaRankingFragment.newInstance();
        fragment2.markForceLoad(true);
        pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager());
        pagerAdapter.addFragment(fragment1, getString(R.string.arena_going_on));
        pagerAdapter.addFragment(fragment2, getString(R.string.ranking));
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        // Tab labels come from the page titles supplied when the fragments were added to the
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void onBackClicked(View view) {
        presenter.loadArenaRule();
    }

    @Override
    public final void onError(String message) {
        showNotifyDialog(getString(R.string.arena_rule), message, false);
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
