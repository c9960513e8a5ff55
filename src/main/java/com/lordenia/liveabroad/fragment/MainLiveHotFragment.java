/*
 * Shows a two-column grid of live entries fetched page by page through ApiClient (event 6012),
 * with pull-to-refresh and load-more from a SwipeToLoadLayout. For type 1 it also requests a
 * banner list (event 1014) alongside each list page. Both requests report back through the
 * OkGoCallback methods, which branch on the event code. The page field is the shared state:
 * refresh resets it to 1, load-more increments it before sending, and a failed later-page list
 * request steps it back. The first load waits until the view exists and the fragment is visible,
 * and is skipped once a list response has arrived.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentLiveHotAdapter;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ArenaExtrance;
import com.lordenia.liveabroad.entity.BannerItem;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainLiveHotFragment extends BaseFragment
		implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener,OkGoCallback{
	private View rootView;
	FragmentLiveHotAdapter adapter;
	private RecyclerView recyclerView;
	private SwipeToLoadLayout swipeLayout;
	private ApiClient presenter;
	/**
	 * Sent as pageNum. Page 1 means a fresh load that replaces the grid, and any higher page
	 * appends to it.
	 */
	int page = 1;
	private final int pageSize = 10;
	/**
	 * Read from the "type" argument and sent with every list request. The value 1 also triggers
	 * the banner request and may add the arena entry.
	 */
	int type;
	@Override
    public final void loadData() {
        // Both onViewCreated and the visibility change in BaseFragment reach this guard, so
        // whichever of the two comes last starts the first load. Once dataLoaded is set, later
        // visibility changes fetch nothing.
        if (viewCreated && visible) {
            if (!dataLoaded) {
				loadList();
            }
        }
    }
	@Override
	protected final void unloadData() {

	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_live_hot, container, false);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() must be non-null here, or this line throws. A missing "type" key gives 0,
		// which skips the banner request.
		type = getArguments().getInt("type",0);
		// The client must exist before loadData below, because loadList sends through it straight
		// away.
		presenter = new ApiClient(getActivity(),this);
		// This flag is set before loadData is called so that its guard can pass on this first
		// call.
		viewCreated = true;
		recyclerView = view.findViewById(R.id.swipe_target);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
		recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(getActivity(),3.0F)));
		adapter = new FragmentLiveHotAdapter(getActivity());
		adapter.setListener(new PositionClickListener(this));
		recyclerView.setAdapter(adapter);
		swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
		swipeLayout.setOnLoadMoreListener(this);
		swipeLayout.setOnRefreshListener(this);
        loadData();
	}

	@Override
	public void onClick(View view) {

	}
	/**
	 * Requests the banner list (event 1014) with an empty body. It is called only from loadList
	 * when type is 1. Being offline or failing to build the request both report through okGoError
	 * under 1014, so the swipe indicator is still cleared.
	 */
	private void onVisible() {
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			okGoError(-1, getString(R.string.net_error_tip), 1014);
			return;
		}
		try {
			JSONObject object = new JSONObject();
			presenter.sendCommand(1014,object,false,(Object) this);
		} catch (Exception e) {
			e.printStackTrace();
			okGoError(-1,getString(R.string.data_error_tip),1014);
		}
	}
	private void loadList(){
		// For type 1 the banner request goes out with every page, load-more pages included. When
		// offline, both requests fail and two error toasts appear.
		if(type == 1){
			onVisible();
		}
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			okGoError(-1, getString(R.string.net_error_tip), 6012);
			return;
		}
		try {
			JSONObject object = new JSONObject();
			object.put("pageNum",page);
			object.put("pageSize",pageSize);
			object.put("type",type);
			// For example, three load-mores after a refresh send
			// {"pageNum":4,"pageSize":10,"type":type}.
			presenter.sendCommand(6012,object,false,(Object) this);
		} catch (Exception e) {
			e.printStackTrace();
			okGoError(-1,getString(R.string.data_error_tip),6012);
		}
	}
	@Override
	public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int event, Object data) {
		switch (event){
			case 6012:
				// The current page decides which indicator to stop, so page must not change
				// between sending the request and receiving this response.
				if(page == 1){
					swipeLayout.setRefreshing(false);
				} else {
					swipeLayout.setLoadingMore(false);
				}
				JSONArray array = jsonObject.optJSONArray("lvbList");
				ArrayList<ChatListItem> list = new ArrayList<>();
				// On page 1 the adapter's items are replaced even when the array is missing or
				// empty, so a refresh with no results clears the grid. On a later page, an empty
				// result only shows the no-more-data toast.
				if(array!=null && array.length()!=0){
					for(int i=0;i<array.length();i++){
						ChatListItem item = new ChatListItem(array.optJSONObject(i));
						list.add(item);
					}
					if(page == 1) {
						adapter.setLiveItems(list);
					} else {
						adapter.appendLiveItems(list);
					}
				} else {
					if(page == 1) {
						adapter.setLiveItems(list);
					} else {
						CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
					}
				}
				// Only a list response sets this flag, so a banner success alone does not stop
				// loadData from fetching again.
				dataLoaded = true;
				break;
			case 1014:
				ArrayList<BannerItem> bannerItems = new ArrayList<>();
				JSONArray array2 = jsonObject.optJSONArray("bannerList");
				// The null check sits in the loop condition, so a missing bannerList still sets an
				// empty banner list on the adapter.
				for(int i=0;array2!=null && i<array2.length();i++){
					BannerItem item = new BannerItem(array2.optJSONObject(i));
					bannerItems.add(item);
				}
				adapter.setBanners(bannerItems);
				if(type==1) {
					// The arena entry is added only for type 1, and only when
					// ChecksumTable.isStatusMatched() returns false.
					if (!ChecksumTable.isStatusMatched()) {
						adapter.setArena(new ArenaExtrance(true, getString(R.string.arena_tip_msg_1),
								getString(R.string.arena_tip_msg_2)));
					}
				}
				break;
		}
	}

	@Override
	public void okGoError(int error, String msg, int event) {
		// Both request types stop the indicator that matches the current page, but only a failed
		// list request rolls page back. For example, if load-more moves page from 2 to 3 and the
		// request fails, page returns to 2 and the next load-more asks for 3 again.
		if(event == 6012||event==1014) {
			if (page == 1) {
				swipeLayout.setRefreshing(false);
			} else {
				swipeLayout.setLoadingMore(false);
				if (event == 6012) {
					page--;
				}
			}
		}
		// An empty message from the caller falls back to the generic service error text.
		if (!TextUtils.isEmpty(msg)) {
			CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
		} else {
			CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the success handler replace the grid rather than append to it.
		page = 1;
		loadList();
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before sending, which is why okGoError decrements it when the
		// 6012 request fails.
		page++;
		loadList();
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
		// The presenter is null when the view was never created, since it is built in
		// onViewCreated.
		if(presenter!=null){
			presenter.release();
		}
		EventBus.getDefault().unregister(this);
	}

}
