/*
 * Hosts a vertical, swipeable pager for a guest viewer, fed by the "idList" extra of live entries
 * or, when that list is absent or empty, by the "audioRooms" extra. initPage removes push tags,
 * keeps the screen on and picks the data source. initViews builds the pager and is called from
 * initPage when RECORD_AUDIO is already held, from onExtraSetup after a recheck, and from
 * onExtraInit. onLoadMore requests further entries with command 6012, okGoSuccess appends them to
 * the adapter, and onDestroy restores the push tags.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.VerticalViewPagerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.VerticalViewPager;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entityBus.GuestHostActivityBackPressEvent;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class QavGuestActivity extends BaseActivity implements View.OnClickListener, com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, OkGoCallback {
    private SwipeToLoadLayout swipeLayout;
    private VerticalViewPager viewPager;
    VerticalViewPagerAdapter pagerAdapter;
    /**
     * position, groupId and page are read from extras only in chat-list mode; in room mode they
     * keep their default of 0.
     */
    private int position,groupId, page;
    private ApiClient httpClient;

    /**
     * Page size sent with each load-more request.
     */
    private final int pageSize = 10;
    private boolean loadingMore = false;

    private ArrayList<ChatListItem> chatItems;
    private ArrayList<AudioRoom> audioRooms;

    @Override
    protected final int getThemeColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    protected final void initPage() {
        super.initPage();
        AppStatus.getInstance().removePushTags();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_qav_guest);
        Bundle extras = getIntent().getExtras();

        // chatItems decides the mode; hasChatItems treats null and an empty list alike.
        chatItems = (ArrayList<ChatListItem>) getIntent().getSerializableExtra("idList");
        if(hasChatItems()) {
            position = extras.getInt("position", 0);
            // groupId defaults to 1 and is sent as "type" in onLoadMore.
            groupId = extras.getInt("type", 1);
            page = extras.getInt("page", 0);
        }else{
            audioRooms = (ArrayList<AudioRoom>) extras.getSerializable("audioRooms");
        }

        httpClient = new ApiClient(this, this);

        String[] mPermissions = {
                Manifest.permission.RECORD_AUDIO

        };
        // If the microphone permission is already held the pager is built now. Otherwise it is
        // requested, and onExtraSetup rechecks it and finishes with a toast if it is still
        // missing.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            initViews();
        } else {
            requestPermissions(mPermissions);
        }
    }

    @Override
    protected final void onExtraInit() {
        super.onExtraInit();
        initViews();
    }

    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
        showPermissionDeniedDialog(this, deniedPermissions);
    }

    @Override
    protected final void onExtraSetup() {
        super.onExtraSetup();
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            initViews();
        } else {
            CommonUtils.showToast(getString(R.string.android_permission_not_grant), Toast.LENGTH_SHORT);
            finish();
        }
    }

    private void initViews() {
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        viewPager = (VerticalViewPager) findViewById(R.id.swipe_target);
        if(hasChatItems()) {
            // Mode 1 takes the full chat list, so position indexes into chatItems.
            pagerAdapter = new VerticalViewPagerAdapter(getSupportFragmentManager(),1);
            ArrayList<ChatListItem> itemArrayList = new ArrayList<>();
            itemArrayList.add(chatItems.get(position));
            pagerAdapter.setChatList(chatItems);
        }else{
            // Mode 2 shows the audio rooms list.
            pagerAdapter = new VerticalViewPagerAdapter(getSupportFragmentManager(),2);
            pagerAdapter.setRoomList(audioRooms);
        }

        viewPager.setVertical(true);
        viewPager.setOffscreenPageLimit(0);
        // Binding is deferred by 200 ms through the pager's message queue instead of happening
        // inside initViews.
        viewPager.postDelayed(this::bindPagerAdapter, 200);
        viewPager.addOnPageChangeListener(new QavGuestPageListener(this));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Both swipe gestures start disabled.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }

    private void bindPagerAdapter() {
        viewPager.setAdapter(pagerAdapter);
        // The start page is applied only when it exists; for example, position 5 with 3 pages
        // leaves the pager on its first page.
        if (pagerAdapter.getCount() > position) {
            viewPager.setCurrentItem(position);
        }
    }

    private boolean hasChatItems() {
        return this.chatItems != null && this.chatItems.size() > 0;
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so with the default 0 the first load-more asks for
        // pageNum 1.
        page += 1;
        //判断网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6012);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("pageNum", page);
            object.put("pageSize", pageSize);
            object.put("type", groupId);
            // The reply arrives in okGoSuccess under tag 6012.
            httpClient.sendCommand(6012, object, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6012);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back does not close the activity here; the event is
        // posted to EventBus subscribers instead.
        EventBus.getDefault().post(new GuestHostActivityBackPressEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with removePushTags in initPage.
        AppStatus.getInstance().addPushTags();
        if (httpClient != null)
            httpClient.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // ---------------------------------------IM直播消息--------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftMessage(ImLvbItem event) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initAnimationLayout() {
    }

    protected final void initData() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response cacheResponse, int commandTag, Object paramObj) {
        if (commandTag == 6012) {

            // The loading indicator is stopped and further load-more is disabled whether or not
            // entries came back.
            swipeLayout.setLoadingMore(false);
            swipeLayout.setLoadMoreEnabled(false);
            JSONArray data = response.optJSONArray("lvbList");
            // A missing or empty "lvbList" is reported as no more data; otherwise each object is
            // wrapped in a ChatListItem and appended to the adapter.
            if (data == null || data.length() == 0) {
                CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            } else {
                ArrayList<ChatListItem> loadMoreChatItem = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    loadMoreChatItem.add(new ChatListItem(data.optJSONObject(i)));
                }
                pagerAdapter.addChatList(loadMoreChatItem);
            }
        }
    }

    @Override
    public void okGoError(int errorCode, String message, int commandTag) {
        // Only load-more failures need the loading indicator cleared; the toast falls back to
        // generic text when the message is empty.
        if (commandTag == 6012) {
            swipeLayout.setLoadingMore(false);
        }
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }
}
