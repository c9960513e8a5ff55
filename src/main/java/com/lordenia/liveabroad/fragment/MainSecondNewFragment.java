/*
 * Shows a paged list of entries built from the server's "dynList" arrays in a RecyclerView, with
 * pull-to-refresh and load-more from SwipeToLoadLayout. All list requests go through onVisible,
 * which sends command 5005 or 5006 depending on type. The replies arrive in okGoSuccess or
 * okGoError. The field pageNum is shared by every path: onRefresh and onClick reset it to 1,
 * onLoadMore raises it, and both reply handlers read it to pick which spinner to stop and whether
 * to replace or append rows. A RefreshEvent with where 2, or a successful top action, also
 * triggers a refresh. Command 5010 opens FragmentDialogTop with its reply.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.DynamicAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.FragmentDialogTop;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entityBus.RefreshEvent;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.chat.callback.ResultListener;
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

public class MainSecondNewFragment extends BaseFragment implements
		View.OnClickListener, OnRefreshListener,
		OnLoadMoreListener, ResultListener,
		OkGoCallback {
	private View rootView;
	private RecyclerView recyclerView;
	private DynamicAdapter adapter;
	private SwipeToLoadLayout swipeLayout;
	ApiClient presenter;

	/**
	 * One-based page that the next request asks for. The reply handlers read it when the reply
	 * arrives, not the value that was sent.
	 */
	private int pageNum = 1;

	private final int pageSize = 10;
	private ImageView selectImage;
	/**
	 * Either 0 or 1. It starts from the "type" argument and is flipped by the select button. It is
	 * passed to the adapter only once, when the adapter is built.
	 */
	private int type;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_main_second_new, container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getArguments() must be non-null here. A missing key gives 0, which selects command 5005.
		type = getArguments().getInt("type", 0);
		// Must be created before loadData below, because every request and the onDestroy release
		// use it.
		presenter = new ApiClient(getActivity(), this);
		viewCreated = true;
		recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(
				getActivity(), 6)));
		adapter = new DynamicAdapter(getActivity(), type);
		adapter.setListener(new MainSecondNewItemListener(this));
		recyclerView.setAdapter(adapter);

		swipeLayout = (SwipeToLoadLayout) view
				.findViewById(R.id.swipeToLoadLayout);
		swipeLayout.setOnLoadMoreListener(this);
		swipeLayout.setOnRefreshListener(this);

		view.findViewById(R.id.select).setOnClickListener(this);
		selectImage = (ImageView) view.findViewById(R.id.iv_select);
		selectImage.setSelected(false);
		// EventBus throws if the same subscriber is registered twice, so the guard covers a view
		// that is created again on the same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Fetches only if the inherited view, visibility and loaded flags allow it. Otherwise a
		// later loadData call does the first fetch.
		loadData();
	}

	@Override
	public final void loadData() {
		if (viewCreated && visible && !dataLoaded) {
			onVisible();
		}
	}

	@Override
	protected final void unloadData() {

	}
	/**
	 * Passed to FragmentDialogTop together with the 5010 reply.
	 */
	int selectedId;
	@Override
	public void onClick(View v) {

		// Flips type between 0 and 1 and mirrors it in the icon's selected state. The request then
		// restarts at page 1, so the response replaces the list.
		if (v.getId() == R.id.select) {
			if (type == 0) {
				type = 1;
				selectImage.setSelected(true);
			} else {
				type = 0;
				selectImage.setSelected(false);
			}
			pageNum = 1;
			onVisible();
		}

	}

	private void onVisible() {

		// Errors are reported as command 5005 even when type is 1. okGoError treats both codes the
		// same way, so the spinner still stops and pageNum is rolled back.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {// 检测网络连接是否正常
			okGoError(-1, getString(R.string.net_error_tip),
					5005);
			return;
		}

		try {
			JSONObject o = new JSONObject();
			o.put("pageNum", pageNum);
			o.put("pageSize", pageSize);
			o.put("sex", AppStatus.getInstance().getDeviceTokenStore().getSex());
			// The distance is sent only when it is strictly between 0 and 100, multiplied by 1000.
			// For example, 5 becomes 5000, while 0 or 100 leaves the key out.
			if (AppStatus.getInstance().getDeviceTokenStore().getDistance() > 0
					&& AppStatus.getInstance().getDeviceTokenStore().getDistance() < 100) {
				o.put("distance",
						AppStatus.getInstance().getDeviceTokenStore().getDistance() * 1000);
			}
			int command;
			if (type == 0)
				command = 5005;
			else
				command = 5006;
			presenter.sendCommand(command, o, false, this);
		} catch (Exception e) {
			e.printStackTrace();
			okGoError(-1, getString(R.string.data_error_tip),
					5005);
		}
	}

	@Override
	public void okGoSuccess(JSONObject response, Call call,
			Response httpResponse, int command, Object requestTag) {
		if (command == 5005
				|| command == 5006) {
			// Stops whichever spinner matches how the request started: page 1 comes from a refresh
			// or toggle, and higher pages come from load-more.
			if (pageNum == 1) {
				swipeLayout.setRefreshing(false);
			} else {
				swipeLayout.setLoadingMore(false);
			}
			JSONArray array = response.optJSONArray("dynList");
			// A null or empty list shows a toast. On page 1 the adapter is cleared; otherwise it
			// keeps its rows and pageNum stays advanced.
			if (array == null || array.length() == 0) {// 没有更多
				if (pageNum == 1) {
					adapter.setBeans(new ArrayList<DynamicBean>());
				}
				CommonUtils.showToast(
						getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
			} else {
				ArrayList<DynamicBean> beans = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					DynamicBean bean = new DynamicBean(array.optJSONObject(i));
					beans.add(bean);
				}
				// Page 1 replaces the adapter's rows, and later pages are appended after them.
				if (pageNum == 1) {
					adapter.setBeans(beans);
				} else {
					adapter.addBeans(beans);
				}
			}
			// Set only on a successful list reply, so later loadData calls stop refetching. A
			// failed first load leaves it false so loadData can retry.
			dataLoaded = true;
		} else if (command == 5010) {
			// Passes this fragment as the dialog's callback. onTopSuccess is defined on this
			// fragment.
			new FragmentDialogTop().showWithPrices(getFragmentManager(), response, selectedId, this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RefreshEvent event) {
		new StringBuilder("onMessageEvent").append(event.toString());
		// Other where values are ignored by this list.
		if (event.getWhere() != 2)
			return;
		onRefresh();
	}

	@Override
	public void okGoError(int code, String msg, int command) {
		if (command == 5005
				|| command == 5006) {
			// On a failed later page, pageNum is stepped back. For example, a failure at 3 returns
			// it to 2, so the next load-more asks for 3 again.
			if (pageNum == 1) {
				swipeLayout.setRefreshing(false);
			} else {
				swipeLayout.setLoadingMore(false);
				pageNum--;
			}
		}
		// An empty message falls back to the generic service error text.
		if (!TextUtils.isEmpty(msg)) {
			CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
		} else {
			CommonUtils.showToast(
					getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		onVisible();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and is rolled back in okGoError if it fails.
		pageNum++;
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
		// Releases the ApiClient created in onViewCreated. The EventBus registration from there is
		// removed alongside it.
		if (presenter != null) {
			presenter.release();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public final void onTopSuccess() {
		CommonUtils.showToast(getString(R.string.dynamic_top_success), Toast.LENGTH_SHORT);
		// Reloads from page 1 so the list reflects the result of the top action.
		onRefresh();
	}

	// Requests the data for the top dialog of the selected item.
	static void requestTop(MainSecondNewFragment fragment) {
		// Uses command 5010, so okGoError leaves pageNum and the spinners alone and only shows the
		// toast.
		if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.okGoError(-1, fragment.getString(R.string.net_error_tip), 5010);
			return;
		}
		try {
			new JSONObject();
			// Sends command 5010 with no request body. The reply reaches okGoSuccess, which opens
			// the dialog.
			fragment.presenter.sendCommand(5010, null, false, fragment);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.okGoError(-1, fragment.getString(R.string.data_error_tip), 5010);
		}
	}
}
