/*
 * Hosts the main tab pager: it builds child BaseFragments with matching titles and "type"
 * arguments, hands them to a FragmentPagerAdapterEx and links the TabLayout to the pager. Which
 * tabs exist depends on ChecksumTable.isStatusMatched() and the user type, giving two, three or
 * four tabs, with the recommend fragment always first and the chosen fragment second. loadData,
 * unloadData and onActivityResult are passed on to the child on the current page, while onVisible
 * and refreshData reach into the first tab. The header VIP button opens a VIP purchase through
 * PayPresenter.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.ViewPagerNoScroll;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.PayPresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainFirstFragment extends BaseFragment implements View.OnClickListener, OkGoCallback {

    private View rootView;

    private ViewPagerNoScroll viewPager;
    private FragmentPagerAdapterEx pagerAdapter;
    private String[] titles;
    /**
     * Per-tab value passed to each child as its "type" argument; it has the same length and order
     * as titles.
     */
    private Integer[] types;
    private ApiClient presenter;
    TabLayout tabLayout;
    /**
     * Kept in the same order as the pager pages, so viewPager.getCurrentItem() indexes it; it
     * stays empty until onViewCreated fills it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected final void unloadData() {
        // Before onViewCreated has built the tabs, there is no child to notify.
        if(fragments.size() == 0)
            return;
        BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
        fragment.unloadData();
    }

    @Override
    public final void loadData() {

        // Delegates only once the view exists, the fragment is visible and it is not marked as
        // loaded.
        if(!viewCreated || !visible || dataLoaded) {
            return;
        }

        if(fragments.size() == 0)
            return;

        BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
        fragment.loadData();
    }

    public final void onVisible(){
        // Index 0 is a MainFirstRecommendFragment in every tab set built below, so the cast holds
        // once fragments has been filled.
        MainFirstRecommendFragment fragment = (MainFirstRecommendFragment) fragments.get(0);
        fragment.onVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_first, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new ApiClient(getActivity(), this);

        // The VIP button is hidden for user type 1, but it still gets its click listener.
        if(AppStatus.getInstance().getDeviceTokenStore().getUserType() == 1)
            rootView.findViewById(R.id.vipBtn).setVisibility(View.GONE);
        rootView.findViewById(R.id.vipBtn).setOnClickListener(new FirstFragmentClickListener(this));
        rootView.findViewById(R.id.searchBtn).setOnClickListener(new ScreenNavigateClickListener(this));

        // A matched status gives two tabs for user type 1 and four tabs otherwise; an unmatched
        // status gives three tabs.
        if(ChecksumTable.isStatusMatched()){
            if(AppStatus.getInstance().getDeviceTokenStore().getUserType() == 1){
                types = new Integer[]{0, 1};
                titles = new String[]{getString(R.string.tab_recommend), getString(R.string.tab_chosen)};
            }else{
                types = new Integer[]{0, 1, 1, 0};
                titles = new String[]{getString(R.string.tab_recommend), getString(R.string.tab_chosen), getString(R.string.golive_type_audio), getString(R.string.activity_like_success_chat)};
            }
        }else{
            types = new Integer[]{0, 1, 0};
            titles = new String[]{getString(R.string.tab_recommend), getString(R.string.tab_chosen), getString(R.string.tab_dynamic)};
        }

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPagerNoScroll) rootView.findViewById(R.id.viewpager);

        pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager());
        // The fragment follows the index. With the four matched tabs, index 2 gets
        // MainLiveHotFragment and index 3 gets AudioRoomListFragment; with three tabs, index 2
        // gets MainSecondNewFragment.
        for(int i = 0; i < types.length; i++){
            BaseFragment fragment;
            if(ChecksumTable.isStatusMatched()){
                if( i == 0){
                    fragment = new MainFirstRecommendFragment();
                }else if(i == 1){
                    fragment = new MainFirstChosenFragment();
                }else if(i == 2){
                    fragment = new MainLiveHotFragment();
                }else{
                    fragment = new AudioRoomListFragment();
                }
            }else{
                if( i == 0){
                    fragment = new MainFirstRecommendFragment();
                }else if(i == 1){
                    fragment = new MainFirstChosenFragment();
                }else{
                    fragment = new MainSecondNewFragment();
                }
            }
            Bundle bundle = new Bundle();
            // The same types[i] value is read back by the child from its arguments under "type".
            bundle.putInt("type", types[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }
        viewPager.setAdapter(pagerAdapter);

        //设置联动
        tabLayout.setupWithViewPager(viewPager);//此方法就是让tablayout和ViewPager联动
        viewPager.setCurrentItem(0);

        // Posted so it runs later on the UI thread, after this setup has finished and the tabs
        // exist.
        tabLayout.post(new TabPaddingRunnable(this));

        // Must be set before loadData, whose guard returns early while viewCreated is false.
        viewCreated = true;

        loadData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragments.size() == 0)
            return;
        // Only the child on the current page receives the result.
        BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int successCode, Object tag) {

    }

    @Override
    public void okGoError(int code, String msg, int code1) {
        // The server's message is preferred; an empty or null one falls back to the generic
        // service error text.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null only if onViewCreated never ran.
        if (presenter != null) {
            presenter.release();
        }
    }

    /** The VIP button in the header: opens the VIP purchase. */
    final void handleClick() {
        openVipPurchase(this);
    }

    /**
     * A recommend page has its answer: the pull-to-refresh of the recommend tab stops.
     */
    public final void refreshData() {
        // With no tabs built yet, there is no recommend fragment to stop.
        if (fragments.size() == 0) {
            return;
        }
        ((MainFirstRecommendFragment) fragments.get(0)).finishRefresh();
    }

    static void openVipPurchase(MainFirstFragment fragment) {
        new PayPresenter(fragment.getActivity()).buyVip();
    }

}
