/*
 * Shows a paged two-column grid of audio rooms and lets the user start their own live session.
 * loadData sends request 6047 with the current page and page size only when the view exists, the
 * page is visible and nothing has loaded yet. Pull-to-refresh resets to page 1, and load-more
 * moves to the next page. okGoSuccess replaces the adapter's rooms on page 1 and appends them on
 * later pages, while okGoError stops the spinners and steps the page back. Tapping the go-live
 * image leads through permission checks to QavHostActivity.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.QavHostActivity;
import com.lordenia.liveabroad.adapter.AudioRoomNewAdapter;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioRoomListFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, OkGoCallback {

    private View rootView;
    private RecyclerView recyclerView;
    SwipeToLoadLayout swipeLayout;
    private AudioRoomNewAdapter adapter;
    private ApiClient presenter;
    private List<AudioRoom> rooms;
    /**
     * The 1-based page sent with each list request. onLoadMore raises it before requesting, and
     * okGoError lowers it again when it is above 1, so a failed load-more retries the same page.
     */
    private int page = 1;
    private int pageSize = 10;

    private ImageView goLiveImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_room_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        goLiveImage = view.findViewById(R.id.golive);
        GlideUtils.loadImage(getActivity(), R.drawable.golive, goLiveImage);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        presenter = new ApiClient(getActivity(), this);
        // The list starts empty. onRefresh clears it and pushes it to the adapter before
        // refetching.
        rooms = new ArrayList<>();

        adapter = new AudioRoomNewAdapter(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setRoomSelectListener(new AudioRoomClickListener(this));
        goLiveImage.setOnClickListener(new GoLiveClickListener(this));
        // Set before loadData so the lazy-load guard there can pass. The visible flag still comes
        // from BaseFragment's hint and hidden callbacks.
        viewCreated = true;
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void loadData() {
        // All three flags must hold. Before viewCreated the presenter and adapter do not exist
        // yet, and dataLoaded stops an automatic refetch each time the page becomes visible again.
        if (viewCreated && visible && !dataLoaded) {
            requestRoomList();
        }
    }

    @Override
    protected final void unloadData() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so requestRoomList asks for the next page.
        // okGoError undoes the raise on failure.
        page++;
        requestRoomList();
    }

    /**
     * SWIPE LIST 下拉刷新/刷新
     */
    @Override
    public void onRefresh() {
        this.page = 1;
        // Clearing and re-setting the adapter empties the grid at once, before the page-1 response
        // arrives.
        rooms.clear();
        adapter.setRooms(rooms);
        requestRoomList();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response responses, int what, Object tag) {
        // Only responses to the room-list request 6047 are handled here. Other request codes are
        // ignored.
        if (what == 6047) {
            // The page number decides which spinner to stop. Page 1 comes from the first load or a
            // refresh, and any higher page comes from load-more.
            if (page == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
            }

            Log.e("-------", response.toString());

            JSONArray jsonArray = response.optJSONArray("multiplayerList");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String multiplayerList = response.optString("multiplayerList");
                    rooms = JSON.parseArray(multiplayerList, AudioRoom.class);
                }
                // On page 1 the parsed rooms replace the grid, and on later pages they are
                // appended. For example, after pages 1 and 2 of size 10 the grid holds up to 20
                // rooms.
                if (page == 1) {
                    adapter.setRooms(rooms);
                } else {
                    adapter.appendRooms(rooms);
                }
            } else {
                // An empty or absent list only shows the no-more-data toast. The page counter is
                // not lowered here.
                CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            }
            // Marked loaded even when the list was empty, so becoming visible again does not
            // trigger another automatic fetch.
            dataLoaded = true;
        }
    }

    @Override
    public void okGoError(int error, String message, int what) {
        // Both spinners are stopped because the error callback does not tell whether the failed
        // request was a refresh or a load-more.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        if (page > 1) {
            page--;
        }
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        }
    }

    private void requestRoomList() {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends request 6047 tagged with this fragment. The outcome arrives in okGoSuccess or
        // okGoError above.
        presenter.sendCommand(6047, params, false, (Object) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * 进入直播间
     */
    public final void joinRoom(String pwd, AudioRoom liveRoom) {
        // Builds the join request 6044 with action 1, the room's anchor and record ids, and the
        // given password. The result goes to an AudioRoomJoinCallback that holds the room.
        JSONObject params = new JSONObject();
        try {
            params.put("action", 1);
            params.put("anchorId", liveRoom.getAnchorId());
            params.put("password", pwd);
            params.put("recordId", liveRoom.getRecordId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.sendCommand(6044, params, false, new AudioRoomJoinCallback(this, liveRoom));
    }

    @Override
    protected final void onPermissionRationale() {
        // Camera and microphone are both rechecked. The host activity opens only when both are
        // held; otherwise showPermissionDenied lists the two permissions.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            startQavHost();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }

    @Override
    protected final void onPermissionGranted() {
        // Same check and outcome as in onPermissionRationale.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            startQavHost();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }

    final void startQavHost() {
        Intent intent = new Intent(getActivity(), QavHostActivity.class);
        startActivity(intent);
    }

    // Opens the host activity only when both permission checks pass
    static void startLiveWithPermissions(AudioRoomListFragment fragment) {
        // Because && short-circuits, the audio check runs only when the camera check returns true.
        if (CameraPermission.requestCameraPermission(fragment.getActivity(), true)
                && AudioPermission.requestAudioPermission(fragment.getActivity(), true)) {
            fragment.startQavHost();
        }
    }
}
