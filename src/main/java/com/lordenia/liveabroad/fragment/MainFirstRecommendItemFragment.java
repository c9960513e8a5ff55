/*
 * Shows one paged list of users for the tab type passed in the "type" argument. requestUserList
 * builds a request body from the type, the current page and filter values kept in the device token
 * store. It sends the body as request 3005, or as 10003 when the version-verify flag is 1.
 * okGoSuccess replaces the list on page 1 and appends on later pages; okGoError rolls pageNum back
 * after a failed later page. The list restarts from page 1 on the first load, when the parent
 * calls onVisible, and when an EventBus RefreshEvent with where 1 arrives.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.adapter.MainFirstUserListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entityBus.RefreshEvent;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.CountDownButtonTimer;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainFirstRecommendItemFragment extends BaseFragmentScroll implements View.OnClickListener, OkGoCallback {

    private View rootView;

    private RecyclerView recyclerView;
    MainFirstUserListAdapter userAdapter;

    private int type;
    private ApiClient httpRequest;

    TextView limitTipView;
    private Button limitButton;
    CountDownButtonTimer loadingDialog2;
    /**
     * Package-visible. In this file it is only set to 1 or decreased by one after a failed later
     * page.
     */
    int pageNum = 1;
    private int pageSize = 10;
    /**
     * Both values are read from the "limit" object of each successful list reply.
     */
    int lockTime = 0;
    int lookNum = 0;

    /**
     * Its queued callbacks are cleared whenever page 1 loads successfully.
     */
    Handler handler = new Handler();

    @Override
    public final void loadData() {
        // Loads only when the view exists, the page is visible and data is not yet loaded, and
        // always from page 1.
        if (viewCreated && visible && !dataLoaded) {
            pageNum = 1;
            requestUserList();
        }
    }

    @Override
    public final View getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected final void unloadData() {

    }

    @Override
    public final void onVisible() {
        pageNum = 1;
        requestUserList();
    }

    private void onInvisible() {
        // Runs after every list reply, success or error. It only acts when the host is
        // MainActivity, which it asks to refresh its home fragment.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshHomeFragment();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recyclerview_more, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // The type is 0 when the argument is missing. It is sent as "type" in every list request.
        type = bundle.getInt("type", 0);
        httpRequest = new ApiClient(getContext(), this);

        // The check stops a second registration when the view is created again. onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.gray_f2f2f2), 1));
        userAdapter = new MainFirstUserListAdapter(getContext(), null, true);
        userAdapter.setOnItemClickListener(new RecommendItemClickListener(this));

        // The load-end footer is inflated here so its tip text and button can be reached. It is
        // given to the adapter as the view shown by loadEnd.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_more_limit, null);
        limitTipView = view1.findViewById(R.id.limitTip);
        limitButton = view1.findViewById(R.id.limitButton);
        limitButton.setOnClickListener(new LimitButtonClickListener(this));
        userAdapter.setOnLoadMoreListener(new RecommendAdCallback(this));
        userAdapter.setLoadFailedView(R.layout.recyclerview_more_failed);
        userAdapter.setLoadingView(R.layout.recyclerview_more_loading);
        userAdapter.setLoadEndView(view1);

        recyclerView.setAdapter(userAdapter);

        // Sets cache mode to 1 when the contact setting is 0, otherwise 0. requestUserList later
        // sends this value as "sex".
        AppStatus.getInstance().getDeviceTokenStore().setCacheMode(AppStatus.getInstance().getDataManager().getContactUs() == 0 ? 1 : 0);

        viewCreated = true;
        // Called after viewCreated is set, because loadData needs that flag.
        loadData();
    }


    @Override
    public void onClick(View view) {
        final int id = view.getId();
    }


    /**
     * Uses the pageNum and pageSize of the moment. With no network, it reports an error under code
     * 3005 and sends nothing.
     */
    final void requestUserList() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3005);
            return;
        }
        try {
            JSONObject postData = new JSONObject();
            postData.put("type", type);
            postData.put("pageNum", pageNum);
            postData.put("pageSize", pageSize);
            postData.put("sex", AppStatus.getInstance().getDeviceTokenStore().getCacheMode());
            // the age range is only sent when it differs from the default range
            if (AppStatus.getInstance().getDeviceTokenStore().getPageIndex() > 0 || AppStatus.getInstance().getDeviceTokenStore().getPageSize() < 80) {
                // Example: stored values 0 and 80 send no age keys. Values 0 and 60 send minAge 0
                // and maxAge 60.
                postData.put("minAge", AppStatus.getInstance().getDeviceTokenStore().getPageIndex());
                postData.put("maxAge", AppStatus.getInstance().getDeviceTokenStore().getPageSize());
            }

            if (AppStatus.getInstance().getDeviceTokenStore().getTabIndex() > 0) {
                // The area filter is sent only for a positive stored tab index, with the retry
                // count as its level.
                postData.put("areaId", AppStatus.getInstance().getDeviceTokenStore().getTabIndex());
                postData.put("areaLevel", AppStatus.getInstance().getDeviceTokenStore().getRetryCount());
            }
            if (AppStatus.getInstance().getDeviceTokenStore().getLastSyncTime() > 0) {
                postData.put("lastLoginTime",AppStatus.getInstance().getDeviceTokenStore().getLastSyncTime());
            }
            // A version-verify value of 1 selects code 10003; any other value selects 3005. Both
            // codes are handled the same way in the callbacks.
            if (AppStatus.getInstance().getDeviceTokenStore().getVersionVerify() != 1) {
                httpRequest.sendCommand(3005, postData, false, (Object) this);
            } else {
                httpRequest.sendCommand(10003, postData, false, (Object) this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the body is reported under code 3005. This also rolls
            // pageNum back when it is above 1.
            okGoError(-1, getString(R.string.data_error_tip), 3005);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        new StringBuilder("onMessageEvent1111").append(refreshEvent.toString());
        if (refreshEvent.getWhere() != 1) {
            return;
        }
        pageNum = 1;
        requestUserList();
    }

    @Override
    public void okGoSuccess(JSONObject resObj, Call call, Response response, int requestCode, Object remark) {
        if (requestCode == 3005 || requestCode == 10003) {
            onInvisible();
            // For a first page, queued handler callbacks and the countdown timer are stopped
            // before the new list is shown.
            if (pageNum == 1) {
                handler.removeCallbacksAndMessages(null);
                if (loadingDialog2 != null) {
                    loadingDialog2.cancel();
                }
            }

            try {
                // A missing "limit" or "userList" key throws a JSONException. The catch below
                // handles it, so the adapter gets no data.
                JSONObject limit = resObj.getJSONObject("limit");
                if (limit != null) {
                    lockTime = limit.optInt("lockTime");
                    lookNum = limit.optInt("lookNum");
                }
                ArrayList<Userinfo> list  = new ArrayList<>();
                JSONArray jsonArray = resObj.getJSONArray("userList");
                for (int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    Userinfo userinfo = new Userinfo(jsonObject, 1);
                    list.add(userinfo);
                }
                // An empty page marks the end. A first page shorter than pageSize is shown and
                // also ends the list: for example, 7 users with pageSize 10. A later page is
                // appended without an end check.
                if (list.size() == 0) {
                    userAdapter.loadEnd();
                } else {
                    if (pageNum == 1) {
                        userAdapter.setNewData(list);
                        if (list.size() < pageSize) {
                            userAdapter.loadEnd();
                        }
                    } else {
                        userAdapter.addData(list);
                    }
                }
            } catch (Exception e) {
                // Sending this as code 3005 means okGoError also marks the footer as failed and
                // lowers pageNum when it is above 1.
                okGoError(-1, getString(R.string.data_error_tip), 3005);
                if (pageNum > 1) {
                    userAdapter.loadFailed();
                }
            }
        }
    }

    @Override
    public void okGoError(int code, String errorMsg, int requestCode) {
        // For list requests, a failed later page shows the failed footer and lowers pageNum by
        // one, for example from 3 to 2. A failed first page keeps pageNum at 1.
        if (requestCode == 3005 || requestCode == 10003) {
            onInvisible();
            if (pageNum > 1) {
                userAdapter.loadFailed();
                pageNum--;
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A successful result for request 66 refreshes the adapter's data in place, without a
            // new network request.
            if (requestCode == 66) {
                userAdapter.refreshData();
            }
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
        // Matches the registration in onViewCreated. It releases the ApiClient only if one was
        // created.
        EventBus.getDefault().unregister(this);

        if (httpRequest != null) {
            httpRequest.release();
        }
    }



}
