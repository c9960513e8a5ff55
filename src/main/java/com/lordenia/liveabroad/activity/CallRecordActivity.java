/*
 * Shows call records in a pull-to-refresh, load-more list. initPage builds the title bar and list
 * and registers this activity as the refresh, load-more and request callback, then asks for page
 * 1. onRefresh and onLoadMore set pageNum and call loadRecords, which sends the request through
 * ApiClient. The reply comes back in okGoSuccess or okGoError. Both read the shared pageNum to
 * decide which spinner to stop and whether to replace or append rows.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.CallRecordBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.ImageLoadUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of call records loaded by command 6009. onRefresh and onLoadMore are the
 * OnRefreshListener and OnLoadMoreListener callbacks.
 */
public class CallRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, OkGoCallback {

    SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<CallRecordBean> adapter;
    private ApiClient presenter;
    /**
     * Page 1 means the response replaces the whole list; any higher page is appended.
     */
    private int pageNum = 1;
    /**
     * Sent with every request, so each page asks for at most 20 records.
     */
    private int pageSize = 20;

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_call_record);
        // Passing this as the callback routes every response for this client to okGoSuccess and
        // okGoError.
        presenter = new ApiClient(this,this);
        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) (findViewById(R.id.title_layout)), getString(R.string.call_record_title), getResources().getColor(R.color.white), true, false);
        titleViewCommon.getLeftLayout().setOnClickListener(new CallRecordCloseClickListener(this));
        swipeToLoadLayout = this.findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.gray_f2f2f2), 1));
        // The adapter starts without data; the first 6009 response fills it via setData.
        adapter = new CallRecordAdapter(this, CallRecordActivity.this,null,R.layout.activity_call_record_item);
        adapter.setClickListener(new CallRecordItemClickListener(this));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new CallRecordScrollListener(this));
        recyclerView.setAdapter(adapter);
        // Runs only after the listeners and adapter are set, so the first response has a list to
        // fill.
        loadRecords(pageNum);
    }

    private void loadRecords(int page){
        // A missing network is reported through okGoError with cmdId 6009, so the spinner stop and
        // page rollback run just as they do for a server failure.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1,getString(R.string.net_error_tip), 6009);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pageNum", page);
            params.put("pageSize", pageSize);
            presenter.sendCommand(6009, params,true,(Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the parameters also goes through okGoError, which undoes
            // the page increment made by onLoadMore.
            okGoError(-1,getString(R.string.data_error_tip), 6009);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes okGoSuccess replace the list rather than append to it.
        pageNum = 1;
        loadRecords(pageNum);
    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request is sent. okGoError lowers it again when the load
        // fails.
        pageNum++;
        loadRecords(pageNum);
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int cmdId, Object tag) {
        if(cmdId==6009){
            // pageNum tells which gesture started the request: page 1 is a refresh, anything else
            // is load-more.
            if(pageNum==1){
                swipeToLoadLayout.setRefreshing(false);
            }else{
                swipeToLoadLayout.setLoadingMore(false);
            }
            JSONArray getdata=result.optJSONArray("recordList");
            ArrayList<CallRecordBean> allDatas = new ArrayList<>();
            // An empty page 1 falls through to setData with an empty list and clears the screen.
            // An empty later page shows a toast and returns with the rows unchanged: for example,
            // if page 3 is empty, the rows from pages 1 and 2 stay.
            if(getdata.length()==0){
                if(pageNum!=1){
                    CommonUtils.showToast(getString(R.string.nomore_record),Toast.LENGTH_SHORT);
                    return;
                }
            }else {
                for (int i=0;i<getdata.length();i++){
                    CallRecordBean comment = new CallRecordBean(getdata.optJSONObject(i));
                    allDatas.add(comment);
                }
            }
            // Same page test as above: a refresh replaces the rows, a later page adds to them.
            if(pageNum==1){
                adapter.setData(allDatas);
            }else {
                adapter.addData(allDatas);
            }


        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int cmdId) {
        // Spinner and page handling apply only to 6009, but the toast below is shown for any
        // command.
        if(cmdId==6009){
            if(pageNum==1){
                swipeToLoadLayout.setRefreshing(false);
            }else{
                swipeToLoadLayout.setLoadingMore(false);
                // Example: a failed load of page 2 sets pageNum back to 1, so the next load-more
                // asks for page 2 again.
                pageNum--;
            }
        }
        // An empty message falls back to the generic service error text.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client with the activity.
        if (presenter != null) {
            presenter.release();
        }
    }

    // Fills one call record row of the list
    static void bindRecordItem(CallRecordActivity activity, BaseRecyclerHolder holder, CallRecordBean bean, int position) {
        ImageLoadUtils.loadAvatar(activity, bean.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));
        holder.setText(R.id.nickname, bean.getUserNick());
        holder.setText(R.id.duration,
                String.format(activity.getString(R.string.call_record_duration),
                CommonUtils.formatDuration(bean.getDuration())));
        holder.setText(R.id.time, CommonUtils.formatTime(activity, bean.getStartTime()));
    }

}
