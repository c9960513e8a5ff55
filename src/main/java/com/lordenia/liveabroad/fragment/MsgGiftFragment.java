/*
 * Shows a paged list of gift records in a RecyclerView, with pull-to-refresh and load-more.
 * requestPage sends command 7004 with type, pageNum and a page size of 20. okGoSuccess parses
 * "giftRecordList" into MsgGiftItem rows, and okGoError undoes a failed page step. pageNum is the
 * shared state: onRefresh sets it to 1, onLoadMore raises it, and the reply handlers use it to
 * decide between replacing and appending. The item click and scroll listeners are separate classes
 * that receive this fragment.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgGiftFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, OkGoCallback {
    private View rootView;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MsgGiftItem> adapter;
    SwipeToLoadLayout swipeLayout;

    private int type;
    private ApiClient presenter;
    /**
     * One-based page number. It is read again in the reply handlers to choose between setData and
     * addData.
     */
    private int pageNum = 1;
    /**
     * Number of records asked for per page.
     */
    private int pageSize = 20;
    private ArrayList<MsgGiftItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_gift, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        presenter = new ApiClient(getActivity(), this);

        // getArguments() must be non-null. A missing "type" key yields 0, which is sent as the
        // request's "type" field.
        type = getArguments().getInt("type");

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(getActivity(), 6)));
        // The adapter starts with null data. It is filled by setData or addData when the first
        // reply arrives.
        adapter = new MsgGiftAdapter(this, getActivity(), null, R.layout.fragment_msg_gift_item);
        adapter.setClickListener(new MsgGiftItemClickListener(this));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new MsgGiftScrollListener(this));

        recyclerView.setAdapter(adapter);

        // The first fetch happens only if the inherited flags say the view exists, is visible and
        // has not loaded yet.
        loadData();
    }

    @Override
    public final void loadData() {
        if (viewCreated && visible && !dataLoaded) {
            requestPage(pageNum);
        }
    }

    @Override
    protected final void unloadData() {

    }

    private void requestPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {// 检测网络连接是否正常
            // Reported as command 7004, so okGoError stops the spinner and rolls back pageNum for
            // a failed load-more.
            okGoError(-1, getString(R.string.net_error_tip), 7004);
            return;
        }

        try {
            JSONObject o = new JSONObject();
            o.put("type", type);
            o.put("pageNum", page);
            o.put("pageSize", pageSize);
            presenter.sendCommand(7004, o, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 7004);
        }

        items.add(new MsgGiftItem());

        // The spinner is stopped as soon as the request is handed to ApiClient. The reply handlers
        // stop it again when the answer arrives.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response httpResponse, int command, Object requestTag) {
        if (command == 7004) {
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
            }

            JSONArray array = response.optJSONArray("giftRecordList");
            // A missing array is treated the same as an empty one.
            if (array == null) {
                array = new JSONArray();
            }
            ArrayList<MsgGiftItem> beans = new ArrayList<>();
            // An empty later page only shows a toast and returns, leaving the rows and the
            // advanced pageNum as they are. An empty page 1 falls through and clears the list
            // through setData.
            if (array.length() ==0) {
                if (pageNum != 1){
                    CommonUtils.showToast(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
                    return;
                }
            }else {
                for (int i = 0; i < array.length(); i++) {
                    // The second argument, 1, is the constructor mode this list uses.
                    // MsgLikeFragment passes 3 instead.
                    MsgGiftItem item = new MsgGiftItem(array.optJSONObject(i), 1);
                    beans.add(item);
                }
            }

            if (pageNum == 1) {
                adapter.setData(beans);
            } else {
                adapter.addData(beans);
            }
        }
    }

    @Override
    public void okGoError(int code, String msg, int command) {
        if (command == 7004) {
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
                // A failed later page is stepped back, for example from 4 to 3, so the next
                // load-more asks for 4 again.
                pageNum--;
            }
        }
        // An empty message falls back to the generic service error text.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestPage(pageNum);
    }

    @Override
    public void onLoadMore() {
        // okGoError takes pageNum back when the request fails.
        pageNum++;
        requestPage(pageNum);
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
        // Releases the ApiClient created in onViewCreated.
        if (presenter != null) {
            presenter.release();
        }
    }
}
