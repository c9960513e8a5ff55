/*
 * Shows a horizontal strip of pop entries above a tabbed pager of user-list pages, all inside a
 * pull-to-refresh layout. onViewCreated picks the tab set from the contact setting and makes one
 * MainFirstRecommendItemFragment per type. It opens the tab saved as the home page and tells the
 * ScrollableLayout which page is the current scroll container; onPageSelected keeps that in step.
 * loadPopList sends request 3001 through ApiClient, and okGoSuccess turns the reply into the
 * strip's items. A pull to refresh reloads both the strip and the visible page, and activity
 * results either reload the strip or go to the visible page.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.adapter.TopAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.PopBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;
import com.lordenia.liveabroad.utils.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFirstRecommendFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshListener, OkGoCallback {

    private View rootView;

    SwipeToLoadLayout swipeLayout;
    private ScrollableLayout scrollableLayout;
    private RecyclerView recyclerView;
    private TopAdapter topAdapter;
    private ViewPager viewPager;
    private String[] titles;
    private Integer[] types;
    private int pageNum = 1;
    private int pageSize = 20;

    private ApiClient httpRequest;

    /**
     * Indexed the same as the pager positions, so fragments.get(viewPager.getCurrentItem()) is
     * always the page on screen.
     */
    private List<BaseFragmentScroll> fragments = new ArrayList<>();

    @Override
    public final void loadData() {
        if (viewCreated && visible && dataLoaded) {

        }
    }

    @Override
    protected final void unloadData() {

    }

    /**
     * Stops the refresh spinner. The null check lets this run before onViewCreated has found the
     * layout.
     */
    public final void finishRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_first_recommend, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpRequest = new ApiClient(getActivity(), this);

        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.swipe_target);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.spreadRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerDecoration(0, 48));
        topAdapter = new TopAdapter(getActivity());
        // Taps on strip items go to a listener that holds this fragment.
        topAdapter.setListener(new RecommendPopClickListener(this));
        recyclerView.setAdapter(topAdapter);

        // the "auth" tab is only shown when the contact setting is enabled
        if (AppStatus.getInstance().getDataManager().getContactUs() == 0) {
            types = new Integer[]{1, 2, 3};
            titles = new String[]{getString(R.string.tab_nearby), getString(R.string.tab_new_user), getString(R.string.tab_vip)};
        } else {
            // Type 4 is placed at index 2, so the VIP page (type 3) moves from index 2 to index 3.
            // Code that picks a tab by index must allow for this.
            types = new Integer[]{1, 2, 4, 3};
            titles = new String[]{getString(R.string.tab_nearby), getString(R.string.tab_new_user), getString(R.string.tab_auth), getString(R.string.tab_vip)};
        }

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.mainViewPager);
        FragmentPagerAdapterEx pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager());
        // Each page gets its type through the "type" argument, which the page reads in its own
        // onViewCreated. The title at the same index labels it.
        for (int i = 0; i < types.length; i++) {
            BaseFragmentScroll fragment = new MainFirstRecommendItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", types[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        // A saved home page of 2 opens the new-user tab at index 1. A value of 3 opens VIP, which
        // is index 2 with three tabs and index 3 with four. Any other value opens index 0.
        if (AppStatus.getInstance().getDeviceTokenStore().getHomePage() == 2) {
            viewPager.setCurrentItem(1);
        } else if (AppStatus.getInstance().getDeviceTokenStore().getHomePage() == 3) {
            viewPager.setCurrentItem( AppStatus.getInstance().getDataManager().getContactUs() == 0 ? 2 : 3);
        } else {
            viewPager.setCurrentItem(0);
        }

        // Points the scrollable header at the page shown first. After this, onPageSelected updates
        // it on each page change.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(viewPager.getCurrentItem()));
        scrollableLayout.setOnScrollListener(new ScrollableScrollListener(this));

        // Set before any loading, because loadData checks this flag.
        viewCreated = true;

        loadPopList();
    }

    @Override
    public void onPageSelected(int position) {
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reloads the strip, and the visible page restarts from its first page.
     */
    @Override
    public void onRefresh() {
        loadPopList();
        fragments.get(viewPager.getCurrentItem()).onVisible();
    }

    /** Reloads the page shown from its first page. */
    public final void onVisible() {
        // Guards calls that come before onViewCreated has built the pager and its pages.
        if (viewPager == null || fragments.size() == 0) {
            return;
        }
        fragments.get(viewPager.getCurrentItem()).onVisible();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 100 only reloads the strip and is not passed on. Every
        // other result goes to the visible page.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadPopList();
            return;
        }
        if (fragments.size() == 0) {
            return;
        }
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns at once when the fragment has no activity. With no network, it reports the error
     * through okGoError under code 3001 and sends nothing.
     */
    private void loadPopList() {
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3001);
            return;
        }
        try {
            JSONObject postData = new JSONObject();
            // Always asks for page 1 with up to 50 entries. The pageNum and pageSize fields are
            // not used here.
            postData.put("pageNum", 1);
            postData.put("pageSize", 50);
            // The reply comes back through okGoSuccess or okGoError with request code 3001.
            httpRequest.sendCommand(3001, postData, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3001);
        }
    }

    /**
     * Only replies for code 3001 are handled, and each one replaces the whole strip.
     */
    @Override
    public void okGoSuccess(JSONObject resObj, Call call, Response response, int requestCode, Object remark) {
        if (requestCode == 3001) {
            JSONArray jsonArray = resObj.optJSONArray("popList");
            ArrayList<PopBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(new PopBean(jsonArray.optJSONObject(i)));
            }
            // pad the list with placeholder entries up to four items
            if (jsonArray.length() < 4) {
                // 4 - jsonArray.length() is worked out on each pass, but the array does not
                // change. Example: 1 entry gets 3 placeholders with value 0, making 4 entries.
                for (int i = 0; i < 4 - jsonArray.length(); i++) {
                    list.add(new PopBean(getString(R.string.first_pop_need), 0));
                }
            }
            // One entry with value -1 is always added last, after the placeholders. With the
            // example above, the strip holds 5 items.
            list.add(new PopBean(getString(R.string.first_pop_your), -1));
            topAdapter.setBeans(list);
        }
    }

    @Override
    public void okGoError(int code, String errorMsg, int requestCode) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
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

        // Releases the ApiClient made in onViewCreated. The null check covers a fragment destroyed
        // before its view was created.
        if (httpRequest != null) {
            httpRequest.release();
        }
    }
}
