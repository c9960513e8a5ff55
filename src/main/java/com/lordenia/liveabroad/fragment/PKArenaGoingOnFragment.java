/*
 * Shows the list of ongoing arena battles under a header that holds the arena hours and a match
 * button. ArenaPresenter pages the battles and hands each page back through onArenaItemsLoaded,
 * which appends it to the adapter. Pull-to-refresh clears the list and restarts paging, and
 * load-more advances the page. The match button's look and enabled state follow isArenaOpen, which
 * compares the config's start and end strings. initView must create the presenter before the
 * refresh paths run, and initData dereferences the adapter, so it relies on initListeners having
 * built it first.
 */
package com.lordenia.liveabroad.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.QavGuestActivity;
import com.lordenia.liveabroad.activity.QavHostActivity;
import com.lordenia.liveabroad.adapter.ArenaAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.ArenaListCallback;
import com.lordenia.liveabroad.entity.ArenaItem;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.presenter.ArenaPresenter;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class PKArenaGoingOnFragment extends BaseMvpFragment<ArenaPresenter> implements ArenaListCallback<ArenaPresenter> {

    @BindView(R.id.swipe_target)
    RecyclerView rvBattles;
    /**
     * Created in initListeners with an empty list. It holds one page after another of battles,
     * below the header view.
     */
    private ArenaAdapter adapter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Stays null until initListeners inflates the header, which is why updateMatchButton checks
     * it.
     */
    private Button btMatch;
    private ImageView ivHeader;


    public static PKArenaGoingOnFragment newInstance() {
        return new PKArenaGoingOnFragment();
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_pkarena_going_on;
    }

    @Override
    protected final void initView() {

        // Created here because the refresh, load-more and resume paths all call the presenter;
        // onResume and onVisibleToUser skip refreshing while it is still null.
        presenter = new ArenaPresenter(this, getActivity(), swipeToLoadLayout);
    }

    @Override
    protected final void initData() {
        swipeToLoadLayout.setOnRefreshListener(() -> {
            refreshData();
        });

        swipeToLoadLayout.setOnLoadMoreListener(() -> {
            loadMore();
        });

        // Throws if initListeners has not yet assigned the adapter.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
    }

    /**
     * Results are appended by onArenaItemsLoaded, so the list is cleared and paging reset before
     * the first page is requested again; otherwise old rows would stay above the new ones.
     */
    private void refreshData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        presenter.resetPaging();
        updateMatchButton();
        presenter.loadArenaList();
    }

    /**
     * The page is advanced before the request so the next page is fetched. When the presenter
     * reports no more pages, no request will end the loading spinner, so it is stopped here.
     */
    private void loadMore() {
        if (presenter.getEnableLoadMore()) {
            presenter.loadNextPage();
            presenter.loadArenaList();
        } else {
            showToast(getString(R.string.nomore_record));
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {


        // Taps are ignored during a refresh because the data list has just been cleared and the
        // position may point past its end.
        if (swipeToLoadLayout.isRefreshing()) {
            return;
        }
        if (!isArenaOpen()) {
            showToast(getString(R.string.arena_not_open));
            return;// 比赛没开时不能看
        }
        ArenaItem item = (ArenaItem) adapter.getData().get(position);
        // Wraps only the battle's "from" user in a one-element list and opens the guest screen at
        // position 0 of it.
        ChatListItem listItem = new ChatListItem(item.getUserIdFrom(), item.getImgUrlFrom());
        ArrayList<ChatListItem> items = new ArrayList<>();
        items.add(listItem);
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putInt("page", 0);
        bundle.putInt("type", 0);
        bundle.putSerializable("idList", items);
        Intent intent = new Intent(getActivity(), QavGuestActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected final void initListeners() {
        rvBattles.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ArenaAdapter(new ArrayList<>());
        View header = getLayoutInflater().inflate(R.layout.header_arena, null);
        TextView tvArenaTime = header.findViewById(R.id.tvArenaTime);
        // With no config loaded yet, the hours label keeps the layout's own text.
        if (AppStatus.getInstance().getConfig() != null) {
            tvArenaTime.setText(String.format(getString(R.string.arena_starttime), AppStatus.getInstance().getConfig().getArenaStart(),AppStatus.getInstance().getConfig().getArenaEnd()));
        }
        btMatch = header.findViewById(R.id.btMatch);
        // These four settings match updateMatchButton: white text and the in-time background only
        // while the arena is open, and the button is disabled otherwise.
        btMatch.setText(isArenaOpen() ? R.string.start_match : R.string.start_immediately);
        btMatch.setTextColor(getColor2(isArenaOpen() ? R.color.white : R.color.black));
        btMatch.setBackgroundResource(isArenaOpen() ? R.drawable.arena_header_bt_intime_bg : R.drawable.arena_header_bt_outtime_bg);
        ivHeader = header.findViewById(R.id.ivArenaHeader);
        btMatch.setEnabled(isArenaOpen());
        btMatch.setOnClickListener(v -> onMatchClick(v));
        GlideUtils.loadImage(getActivity(), R.drawable.img_arena_header, ivHeader);
        adapter.addHeaderView(header);
        adapter.setHeaderAndEmpty(true);
        rvBattles.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume because the arena hours may have opened or closed while the
        // screen was away; this also undoes the "starting" state set in onPermissionGranted.
        updateMatchButton();
        if(presenter!=null)
            refreshData();
    }

    private void updateMatchButton() {
        if (btMatch!=null) {
            btMatch.setText(isArenaOpen() ? R.string.start_match : R.string.start_immediately);
            btMatch.setTextColor(getColor2(isArenaOpen() ? R.color.white : R.color.black));
            btMatch.setBackgroundResource(isArenaOpen() ? R.drawable.arena_header_bt_intime_bg : R.drawable.arena_header_bt_outtime_bg);
            btMatch.setEnabled(isArenaOpen());
        }

    }

    private void onMatchClick(View v) {
        // Matching needs arena permission exactly 1; any other value shows a toast that fills in
        // the config's requirement text.
        if (AppStatus.getInstance().getUserInfo().getArenaPermission() !=1){
            showToast(String.format(getString(R.string.no_permission_use_feature),AppStatus.getInstance().getConfig().getArenaRequirement()));
            return;
        }
        // Camera and microphone are requested at runtime; the grant and deny results come back to
        // the two callbacks below.
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(this::onPermissionGranted).onDenied(this::onPermissionDenied).start();

    }

    private void onPermissionGranted(List list) {
        // The hours are checked again because time may pass while the permission dialog is open.
        // On success the button is locked in a "starting" state until the next updateMatchButton
        // call.
        if (isArenaOpen()) {
            btMatch.setEnabled(false);
            btMatch.setText(R.string.arena_match_starting);
            btMatch.setTextColor(getColor2(R.color.black));
            btMatch.setBackgroundResource(R.drawable.arena_header_bt_outtime_bg);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isArena", true);
            Intent intent = new Intent(getActivity(), QavHostActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }else{
            showToast(getString(R.string.arena_not_open));
        }
    }

    private void onPermissionDenied(List list) {
        showToast(getString(R.string.android_permission_not_grant));
    }

    @Override
    protected final void onVisibleToUser() {
        super.onVisibleToUser();
        updateMatchButton();

       if (presenter!=null)
           refreshData();

    }

    @Override
    protected final void loadData() {

    }

    /**
     * Resolves any color resource id, not only red, through the fragment's resources.
     */
    private int getColor2(int red) {
        return getResources().getColor(red);
    }

    @Override
    public final void onArenaItemsLoaded(List<ArenaItem> items) {
        // Only appends; clearing happens in refreshData before the first page is requested.
        adapter.addData(items);
    }

    /**
     * Returns false until the config is loaded. Otherwise it checks the config's start and end
     * strings with ChecksumTable.isTimeInRange, passing null as the third argument.
     */
    private static boolean isArenaOpen() {
        if (AppStatus.getInstance().getConfig() == null) {
            return false;
        }
        String startTime = AppStatus.getInstance().getConfig().getArenaStart();
        String endTime = AppStatus.getInstance().getConfig().getArenaEnd();
        return ChecksumTable.isTimeInRange(startTime, endTime, null);
    }
}
