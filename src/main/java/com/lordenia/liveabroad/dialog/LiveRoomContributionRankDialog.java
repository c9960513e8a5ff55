/*
 * Shows contribution rankings for anchorId in two tabs, one per ranking period, each a
 * WealthContributionRankFragment built with type 1 or 2. anchorId is passed through the fragment
 * arguments, so it survives recreation. setupContent reads it back and builds the pager and tabs.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.fragment.WealthContributionRankFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomContributionRankDialog extends BaseDialogFragment {

    private FragmentPagerAdapterEx pagerAdapter;
    private int anchorId;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    /**
     * The int is boxed to an Integer and stored as a Serializable under "anchorId".
     */
    public static LiveRoomContributionRankDialog newInstance(int anchorId) {
        Bundle args = new Bundle();
        args.putSerializable("anchorId", anchorId);
        LiveRoomContributionRankDialog fragment = new LiveRoomContributionRankDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void setupContent() {
        Bundle args = getArguments();
        // Without arguments or the key, it returns early, leaving the pager with no adapter and
        // the tabs empty.
        if (args == null || args.getSerializable("anchorId") == null) return;
        // Casting back to Integer and unboxing gives the int that newInstance stored.
        anchorId = (Integer) args.getSerializable("anchorId");
        List<Fragment> fragments = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        // Type 1 goes with the day-rank title and type 2 with the week-rank title; the two lists
        // share index order.
        fragments.add(WealthContributionRankFragment.newInstance(1, anchorId));
        fragments.add(WealthContributionRankFragment.newInstance(2, anchorId));
        titles.add(getString(R.string.contribution_day_rank));
        titles.add(getString(R.string.contribution_week_rank));
        // The child fragment manager makes the rank pages belong to this dialog rather than to the
        // host activity.
        pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page from the adapter's titles and keeps the tabs
        // and pages in step.
        tablayout.setupWithViewPager(viewpager);
    }

    @Override
    protected final void setupViews() {

    }

    @Override
    protected final int getExtraStyle() {
        return 0;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_liveroom_contribution_rank;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @OnClick(R.id.ivClose)
    public void onViewClicked() {
        dismiss();
    }
}
