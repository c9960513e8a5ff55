/*
 * Lists exchange records page by page in a swipe layout, requesting command 7006 with pageNum and
 * pageSize. onRefresh resets pageNum to 1 and onLoadMore increments it, and both then call
 * loadRecords. okGoSuccess uses pageNum to choose which spinner to stop and whether to replace or
 * append the adapter data. okGoError rolls pageNum back after a failed load-more, so the next
 * attempt asks for the same page.
 */
package com.lordenia.liveabroad.activity;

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
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.RechargeRecordBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchargeRecordActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener, OkGoCallback {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ApiClient requester;
    /**
     * Rebuilt for each response, so it holds only the latest page; the full list lives in the
     * adapter.
     */
    private ArrayList<RechargeRecordBean> records;
    private BaseRecyclerAdapter<RechargeRecordBean> adapter;

    /**
     * 1-based page shared by request and response handling; page 1 means a refresh.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected final void initPage() {
        super.initPage();

        setContentView(R.layout.activity_excharge_record);
        requester = new ApiClient(this, this);
        records = new ArrayList<>();
        TitleViewCommon mTitle = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
                getString(R.string.excharge_record_title),
                getResources().getColor(R.color.white), true,
                false);
        mTitle.getLeftLayout().setOnClickListener(new ExchargeRecordBackListener(this));
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // Starts with no data; the first 7006 response fills it.
        adapter = new ExchargeRecordAdapter(this, this, null, R.layout.activity_recharge_record_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.gray_ddd), 1);
        recyclerView.addItemDecoration(itemDecoration);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        loadRecords();
    }


    /**
     * Sends the current pageNum and pageSize. Being offline, or a send exception, goes through
     * okGoError, which also undoes the page increment for load-more.
     */
    private void loadRecords() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 7006);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            requester.sendCommand(7006,
                    params, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip),
                    7006);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response r, int method,
                            Object tag) {
        switch (method) {
            case 7006:
                // Page 1 means the refresh spinner is running, any later page the load-more
                // spinner.
                if (pageNum == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                }
                JSONArray recordria = response.optJSONArray("recordList");
                records = new ArrayList<>();
                // An empty later page shows the no-more toast and leaves the list unchanged. An
                // empty first page falls through and clears the list via setData.
                if (recordria.length() == 0) {
                    if (pageNum != 1) {
                        CommonUtils.showToast(getString(R.string.nomore_exchage_record), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                for (int i = 0; i < recordria.length(); i++) {
                    records.add(new RechargeRecordBean(recordria.optJSONObject(i)));
                }
                // Page 1 replaces the list and later pages append. After two pages of 20, a
                // refresh sets pageNum to 1 and shows only the new first 20.
                if (pageNum == 1) {
                    adapter.setData(records);
                } else {
                    adapter.addData(records);
                }
                break;

        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int apiId) {
        // Rolls back only for load-more: if page 3 fails, pageNum returns to 2, so the next pull
        // requests page 3 again.
        if (pageNum == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
            pageNum--;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting before loading makes the response handler treat this as a replacement.
        pageNum = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; okGoError undoes it on failure.
        pageNum++;
        loadRecords();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != requester)
            requester.release();
    }
}
