/*
 * Shows a paged, pull-to-refresh list of invitation entries whose kind comes from the type
 * argument. Type 1 uses request 3008 and keeps its page number on load-more. Other types use
 * request 3007 with an increasing page. Each response's inviteUserList array becomes InviteBean
 * objects that replace the list on page 1 or are appended on later pages. Errors stop the
 * spinners, step the page back and show a toast. The first page is requested as soon as the view
 * is ready, not through the lazy loadData hook.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentInviteAdapter;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.InviteBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentInvite extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, OkGoCallback {

    private RecyclerView recyclerView;
    SwipeToLoadLayout swipeLayout;
    private FragmentInviteAdapter adapter;

    /**
     * The 1-based page sent as pageNum. onRefresh resets it to 1, and it decides whether results
     * replace or extend the list.
     */
    private int page = 1;
    private int pageSize = 10;
    private ApiClient presenter;
    private int inviteType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // getArguments must be non-null. A missing type key yields 0, which is handled like any
        // type other than 1.
        inviteType = getArguments().getInt("type");
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        adapter = new FragmentInviteAdapter(getContext(), inviteType);
        adapter.setInviteClickListener(new InviteUserClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.gray_ddd), 1));
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new InviteScrollListener(this));

        presenter = new ApiClient(getActivity(), this);
        // The first page is requested here directly, without waiting for the fragment to become
        // visible.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestInviteList();
    }

    @Override
    public void onLoadMore() {
        // For type 1 the page number is left unchanged, so load-more repeats the current page
        // request.
        if (inviteType != 1) {
            page++;
        }
        requestInviteList();
    }

    private void requestInviteList() {
        // Without a network the failure goes straight to okGoError with code 3008 for either type,
        // so the spinners stop and a raised page is stepped back.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3008);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pageNum", page);
            params.put("pageSize", pageSize);
            if (inviteType != 1) {
                // Exactly one request is sent. Types other than 1 return after 3007, and type 1
                // falls through to 3008.
                presenter.sendCommand(3007, params, true, (Object) this);
                return;
            }
            presenter.sendCommand(3008, params, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3008);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response responses, int what, Object tag) {
        if (what == 3007 || what == 3008) {
            // Both spinners stop on any matching response, whether it came from a refresh or a
            // load-more.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            try {
                JSONArray list = response.optJSONArray("inviteUserList");
                // When inviteUserList is missing, list is null and this call throws, so the catch
                // below shows the generic service error.
                if (list.length() == 0) {
                    if (page == 1) {
                        // An empty first page clears the list by passing null to the adapter. An
                        // empty later page only shows the no-more-data toast.
                        adapter.setInviteList((List) null);
                    } else {
                        CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                    }
                } else {
                    ArrayList<InviteBean> datas = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        InviteBean bean = new InviteBean(item);
                        datas.add(bean);
                    }
                    if (page == 1) {
                        adapter.setInviteList(datas);
                    } else {
                        adapter.appendInvites(datas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Code 0 matches neither list request, so the page and spinners are left as they
                // are and only the service-error toast appears.
                okGoError(0, null, 0);
            }
        }
    }

    @Override
    public void okGoError(int error, String message, int what) {
        // Only the list requests touch the spinners and page. Page 1 stops refresh, while a later
        // page stops load-more and steps back. For example, a failed load of page 3 leaves page at
        // 2, so the next load-more asks for page 3 again.
        if (what == 3008 || what == 3007) {
            if (page == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
                page--;
            }
        }
        // When there is no message, a generic service-error toast is shown instead.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the ApiClient created in onViewCreated. It is null when the view was never
            // created.
            presenter.release();
        }
    }

    @Override
    protected final void unloadData() {

    }
}
