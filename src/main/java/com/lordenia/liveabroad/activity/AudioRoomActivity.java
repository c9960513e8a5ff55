/*
 * Lists audio rooms in a two-column grid that pages in through RoomListPresenter. A refresh,
 * started by a pull or by onResume, resets paging and empties the adapter; a pull to load more
 * asks for the next page; onRoomsLoaded appends each answer. Tapping a room joins it, after a
 * password dialog when the room is secret, and onRoomLoaded then opens QavGuestActivity with that
 * room. The go-live button checks camera and microphone permissions and opens QavHostActivity once
 * both are held.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.AudioRoomAdapter;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.presenter.RoomListPresenter;
import com.lordenia.liveabroad.callback.AudioRoomCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioRoomActivity extends BaseMvpActivity<RoomListPresenter> implements AudioRoomCallback<RoomListPresenter> {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.golive)
    ImageView goLive;

    private AudioRoomAdapter adapter;

    @Override
    protected final void initData() {
        presenter = new RoomListPresenter(this, this, swipeToLoadLayout);
        adapter = new AudioRoomAdapter(new ArrayList<>());
        swipeTarget.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 2));//网格布局
        swipeTarget.setAdapter(adapter);//绑定适配器

        GlideUtils.loadImage(this, R.drawable.golive, goLive);

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClicked(baseQuickAdapter, view, i));
        swipeToLoadLayout.setOnRefreshListener((OnRefreshListener) () -> refreshData());
        swipeToLoadLayout.setOnLoadMoreListener((OnLoadMoreListener) () -> loadMoreData());
    }

    private void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A refresh has just cleared the adapter's list, so a tap position could point past its
        // end or at a room from the old list. Taps are ignored until the refresh ends.
        if (swipeToLoadLayout.isRefreshing()) {
            return;
        }
        AudioRoom audioRoom = adapter.getData().get(position);

        // When isSecret is 1 the dialog's listener gets this room and the dialog itself. Any other
        // isSecret value joins at once with a null password.
        if (audioRoom.getIsSecret() == 1) {// 加密房间
            PasswordDialog dialog = PasswordDialog.newVerifyInstance();
            dialog.show(getSupportFragmentManager(), "passwordDialog");
            dialog.setListener(new AudioRoomPasswordCallback(this, audioRoom, dialog));// 密码确认
        } else {// 非加密房间
            presenter.joinRoom(null, audioRoom);
        }
    }

    private void refreshData() {
        // 刷新
        presenter.resetPaging();// 重置页面参数
        // resetPaging above makes the request ask for page one again. The old rooms are cleared
        // and the grid redrawn first because onRoomsLoaded appends with addData. Without the
        // clear, a refresh would list every room twice.
        adapter.getData().clear();// 清除原有数据
        adapter.notifyDataSetChanged();
        presenter.requestRoomList();// 获取第一页数据
    }

    /**
     * loadNextPage must run before requestRoomList so the request carries the advanced page.
     */
    private void loadMoreData() {
        // 加载更多
        if (presenter.getEnableLoadMore()) {
            presenter.loadNextPage();// 手动翻页
            presenter.requestRoomList();
        } else {
            CommonUtils.showToast(getString(R.string.nomore_record), Toast.LENGTH_SHORT);// 没有更多数据了
            // No request goes out on this branch, so the load-more indicator is stopped here by
            // hand.
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter stays null until initData runs. Switching the layout to refreshing runs its
        // refresh listener, refreshData, so the list reloads from page one each time the screen
        // comes back to the front.
        if (presenter != null) {
            // 初始化获取列表数据
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    /**
     * Rechecks both permissions instead of trusting the denied list. When camera and microphone
     * are both held the host screen opens; otherwise the denied dialog names both.
     */
    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        //无权限时的操作
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)) {// 有权限
            startActivity(new Intent(this, QavHostActivity.class));
        } else {// 无权限
            showPermissionDeniedDialog(this, Arrays.asList(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final boolean hasTitleBar() {
        return true;
    }

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.audio_room);
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    public final void onRoomsLoaded(List<AudioRoom> rooms) {
        adapter.addData(rooms);
    }

    @Override
    public final void onRoomLoaded(AudioRoom room) {
        // The guest screen receives the room as a one-element ArrayList under "audioRooms". A
        // concrete ArrayList is used because putSerializable needs a Serializable value.
        Bundle bundle = new Bundle();
        ArrayList<AudioRoom> audioRooms = new ArrayList<>();
        audioRooms.add(room);
        bundle.putSerializable("audioRooms", audioRooms);
        Intent intent = new Intent(this, QavGuestActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @OnClick(R.id.golive)
    public void onViewClicked() {
        // From Android 6 on, the base class's runtime request handles the grant. Below that, the
        // camera check runs only after the audio check passes, and the host screen opens only when
        // both return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            if (AudioPermission.requestAudioPermission(AudioRoomActivity.this, true)) {
                if (CameraPermission.requestCameraPermission(AudioRoomActivity.this, true)) {
                    startActivity(new Intent(this, QavHostActivity.class));
                }
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_room;
    }

    /**
     * Same decision as onPermissionDenied: open the host screen when both permissions are held,
     * otherwise show the denied dialog.
     */
    @Override
    protected final void onExtraInit() {
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)) {// 有权限
            startActivity(new Intent(this, QavHostActivity.class));
        } else {// 无权限
            showPermissionDeniedDialog(this, Arrays.asList(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onExtraSetup() {
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)) {// 有权限
            startActivity(new Intent(this, QavHostActivity.class));
        } else {// 无权限
            showPermissionDeniedDialog(this, Arrays.asList(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));
        }

    }
}
