/*
 * Displays a paged list of DynamicBean entries fetched with command 5004, where pull-to-refresh
 * reloads page one and load-more fetches the next page. initPage wires the title bar, RecyclerView
 * and SwipeToLoadLayout, then calls loadData. Every network result comes back through okGoSuccess
 * or okGoError, which branch on the command number. pageNum is shared state: onRefresh and
 * onLoadMore set it before loadData, and the callbacks read it to choose which spinner to stop and
 * whether to replace or append rows. The callbacks also roll pageNum back when a later page fails
 * or comes back empty, and deleteDynamic (command 5002) ends in a refresh.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.DynamicAdapter;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDynamicActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, OkGoCallback {
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    ApiClient presenter;

    /**
     * One-based page index sent with each list request; onLoadMore raises it before the request
     * and the callbacks lower it again if that page fails or is empty.
     */
    private int pageNum = 1;
    /**
     * Fixed number of entries requested per page.
     */
    private final int pageSize = 10;

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_my_dynamic);
        // Must exist before loadData runs, because every request goes through it and its results
        // are delivered back to this activity's okGo callbacks.
        presenter = new ApiClient(this, this);

        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout)
                , getString(R.string.activity_my_dynamic_title), getResources().getColor(R.color.white)
                , false, true, true, false
                , getResources().getString(R.string.post_dynamic));
        titleViewCommon.getLeftLayout().setOnClickListener(new DynamicFinishClickListener(this));
        titleViewCommon.getRightButton().setOnClickListener(new PublishDynamicClickListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6.0F)));

        adapter = new DynamicAdapter(this, 2);
        adapter.setListener(new MyDynamicAdapterListener(this));
        recyclerView.setAdapter(adapter);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        // The first load runs with pageNum still 1, so its result replaces the adapter's contents
        // rather than appending.
        loadData();
    }

    private void loadData() {
        // Offline is reported through okGoError with command 5004, so the spinner stops and
        // pageNum is rolled back exactly as for a server failure.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 5004);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            presenter.sendCommand(5004, json, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 5004);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /** Deletes one of the user's posts (command 5002); okGoSuccess then reloads the list. */
    static void deleteDynamic(MyDynamicActivity activity, int dynId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 5002);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("dynId", dynId);
            activity.presenter.sendCommand(5002, json, true, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 5002);
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int commandType, Object param) {
        // After a successful delete the list restarts from page one, which drops any pages
        // appended by load-more along with the deleted row.
        if (commandType == 5002) {
            CommonUtils.showToast(getString(R.string.dynamic_delete_success), Toast.LENGTH_SHORT);
            onRefresh();
        } else if (commandType == 5004) {
            // pageNum tells which gesture started this request: page one means refresh, anything
            // higher means load-more.
            if (pageNum == 1) {
                swipeToLoadLayout.setRefreshing(false);
            } else {
                swipeToLoadLayout.setLoadingMore(false);
            }

            JSONArray array = jsonObject.optJSONArray("dynList");
            ArrayList<DynamicBean> beans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                beans.add(new DynamicBean(array.optJSONObject(i)));
            }

            // Example: a load-more to page 3 that returns no rows sets pageNum back to 2, so the
            // next load-more asks for page 3 again; an empty page 1 still reaches setBeans and
            // clears the list.
            if (array.length() == 0 && pageNum > 1) {
                pageNum--;
                CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            } else if (pageNum == 1) {
                adapter.setBeans(beans);
            } else {
                adapter.addBeans(beans);
            }
        }
    }

    @Override
    public void okGoError(int code, String message, int commandType) {
        // Only list requests touch the spinners and pageNum; a failed delete just shows its
        // message.
        if (commandType == 5004) {
            if (pageNum == 1) {
                swipeToLoadLayout.setRefreshing(false);
            } else {
                swipeToLoadLayout.setLoadingMore(false);
                // Example: a load-more that moved pageNum from 2 to 3 and then failed returns it
                // to 2.
                pageNum--;
            }
        }
        // Falls back to a generic service error when no message is supplied.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        this.pageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        this.pageNum++;
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 1 and RESULT_OK reloads the list from page one.
        if (resultCode == RESULT_OK && requestCode == 1) {
            onRefresh();
        }
    }
}
