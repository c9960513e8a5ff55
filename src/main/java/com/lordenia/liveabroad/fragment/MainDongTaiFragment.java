/*
 * Shows a paged feed of DynamicBean rows in a RecyclerView, with pull-to-refresh and load-more
 * driven by SwipeToLoadLayout. Every list fetch goes through onVisible, which builds the request
 * from the shared page and selectState fields and sends command 5005 or 5006 through ApiClient.
 * Replies arrive in okGoSuccess or okGoError, which stop the matching swipe indicator and then
 * replace the list (page 1) or extend it. The select toggle, a RefreshEvent with where 2 and
 * onTopSuccess all end in onRefresh, and a separate path sends command 5010 and opens
 * FragmentDialogTop with its reply.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.DynamicAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.chat.callback.ResultListener;
import com.lordenia.liveabroad.dialog.FragmentDialogTop;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entityBus.RefreshEvent;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainDongTaiFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, ResultListener, OkGoCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;

    private SwipeToLoadLayout swipeToLoadLayout;

    private ImageView selectIcon;
    /**
     * Holds 0 or 1 and is flipped by the select button; onVisible sends command 5005 for 0 and
     * 5006 for 1.
     */
    private int selectState;

    private final int pageSize = 10;
    /**
     * 1-based page number sent as pageNum; page 1 means the reply replaces the list, and any
     * higher page means the reply is appended.
     */
    private int page = 1;

    /**
     * Created in onViewCreated with this fragment as its listener and released in onDestroy; every
     * request in this class goes through it.
     */
    ApiClient presenter;
    int listType;

    @Override
    protected final void unloadData() {

    }

    @Override
    public final void loadData() {
        if (viewCreated && visible && dataLoaded) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_second_new, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // selectState is reset to 0 unless AppStatus.statusOffline equals 6, in which case the
        // value the field already holds is kept.
        if(AppStatus.statusOffline != 6){
            selectState = 0;
        }

        presenter = new ApiClient(getActivity(), this);
        viewCreated = true;
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row spacing of 6dp, converted to pixels for this device.
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(getActivity(), 6.0F)));
        // The adapter receives selectState only here, when it is built.
        adapter = new DynamicAdapter(getActivity(), selectState);
        adapter.setListener(new DongTaiClickListener(this));
        recyclerView.setAdapter(adapter);

        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        view.findViewById(R.id.select).setOnClickListener(this);
        selectIcon = (ImageView)view.findViewById(R.id.iv_select);
        selectIcon.setSelected(false);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // recreated view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Starts the first fetch right away with the current page value, without waiting for
        // loadData.
        onVisible();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select:
                // Flips between the two list modes and mirrors the state on the icon's selected
                // flag.
                if(selectState == 0){
                    selectState = 1;
                    selectIcon.setSelected(true);
                }else{
                    selectState = 0;
                    selectIcon.setSelected(false);
                }
                // Reloads from page 1, so the list is replaced by the results of the newly chosen
                // command.
                onRefresh();
                break;
        }
    }

    private void onVisible() {
        // With no network nothing is sent; the error is reported under 5005 so okGoError still
        // stops the indicator and, past page 1, steps page back.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 5005);
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("pageNum", page);
            jsonObj.put("pageSize", pageSize);
            jsonObj.put("sex", AppStatus.getInstance().getDeviceTokenStore().getSex());
            int d = AppStatus.getInstance().getDeviceTokenStore().getDistance();
            // Only values from 1 to 99 are sent, multiplied by 1000; for example 5 is sent as
            // distance 5000, while 0 or 100 leave the field out.
            if(d > 0 && d < 100) {
                jsonObj.put("distance", AppStatus.getInstance().getDeviceTokenStore().getDistance() * 1000);
            }
            // The same request body serves both commands; only the command code follows
            // selectState.
            int commond = selectState == 0 ? 5005 : 5006;
            presenter.sendCommand(commond, jsonObj, false, this);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending is reported under 5005 as well, so the refresh
            // or load-more state is still cleaned up.
            okGoError(-1, getString(R.string.data_error_tip), 5005);
        }
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int successCode, Object tag) {
        switch (successCode) {
            case 5005:
            case 5006:
                // page still holds the value the request was sent with, so it tells which of the
                // two indicators is running.
                if (page == 1) {
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    swipeToLoadLayout.setLoadingMore(false);
                }

                JSONArray array = object.optJSONArray("dynList");
                // A missing or empty dynList shows the no-more-data toast. On page 1 the adapter is
                // cleared; otherwise it is left unchanged. The page value is not changed here.
                if(array == null || array.length() == 0){
                    if(page == 1){
                        adapter.setBeans(new ArrayList<DynamicBean>());
                    }
                    CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                }else{
                    ArrayList<DynamicBean> beans = new ArrayList<>();
                    // Each element becomes one DynamicBean; for example, a 10-element dynList on
                    // page 2 adds ten rows after the existing ones.
                    for(int i = 0; i < array.length(); i++){
                        beans.add(new DynamicBean(array.optJSONObject(i)));
                    }

                    if(page == 1){
                        adapter.setBeans(beans);
                    }else{
                        adapter.addBeans(beans);
                    }
                }

                // Set after both the empty and the non-empty branch.
                dataLoaded = true;
                break;

            case 5010:
                 // The whole reply object goes to the dialog together with listType, and this
                 // fragment is passed as the last argument.
                 FragmentDialogTop dialogTop = new FragmentDialogTop();
                 dialogTop.showWithPrices(getFragmentManager(), object, listType, this);
                 break;

        }
    }

    @Override
    public final void onTopSuccess() {
        // Confirms with a toast, then fetches the list again from page 1.
        CommonUtils.showToast(getString(R.string.dynamic_top_success), Toast.LENGTH_SHORT);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent message) {
        // Delivered on the main thread as set by the Subscribe annotation; only a where value of 2
        // reloads, and any other value is ignored.
        switch (message.getWhere()) {
            case 2:
                onRefresh();
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int failCode) {
        // Only the two list commands touch the swipe indicator or page; a failed 5010 request just
        // shows a toast.
        if( failCode == 5005 || failCode == 5006){
            if (page == 1) {
                swipeToLoadLayout.setRefreshing(false);
            } else {
                swipeToLoadLayout.setLoadingMore(false);
                // Example: a failed request for page 3 brings page back to 2, so the next
                // onLoadMore asks for page 3 again.
                page--;
            }
        }

        // The server's message is preferred; an empty or null one falls back to the generic
        // service error text.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        // Because page is 1, the reply replaces the adapter's contents instead of appending to
        // them.
        page = 1;
        onVisible();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request is sent; okGoError takes it back if the
        // request fails.
        page++;
        onVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // presenter is assigned only in onViewCreated, so it is still null if the fragment is
        // destroyed before its view was created.
        if (presenter != null) {
            presenter.release();
        }
        // Pairs with the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /** A row's top button (its id is in listType): asks for the top prices, then the top dialog. */
    final void reloadList() {
        requestTopDialog(this);
    }

    // The result of command 5010 opens FragmentDialogTop in okGoSuccess
    static void requestTopDialog(MainDongTaiFragment fragment) {
        // Failures here are reported under 5010, so okGoError shows only a toast and leaves page
        // and the swipe indicator alone.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.okGoError(-1, fragment.getString(R.string.net_error_tip), 5010);
            return;
        }
        try {
            // This command is sent with no request body.
            fragment.presenter.sendCommand(5010, null, false, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.okGoError(-1, fragment.getString(R.string.data_error_tip), 5010);
        }
    }

}
