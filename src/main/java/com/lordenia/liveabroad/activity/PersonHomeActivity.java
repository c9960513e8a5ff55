/*
 * Shows one user's profile page, picked by the integer "id" intent extra, and lets the viewer
 * follow, message, report or call that user. initView wires the views and sends command 2001.
 * okGoSuccess turns its reply into userInfo, and updateUserInfo fills the photo pager, page dots,
 * tags and stats. Follow clicks send command 3000 and flip followState on success. Call clicks set
 * callType, check camera and microphone permission, then send command 6004, whose reply builds the
 * parameters for CallV2Activity, with a price prompt when the viewer pays. Failures are reported
 * through okGoError.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.PhotoAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.dialog.BuyVipSmallDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.ReportDialog;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.layoutmanager.OnViewPagerListener;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.PicassoUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.ViewClickUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.tencent.imsdk.TIMConversationType;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as its own click listener and as the OkGoCallback given to apiClient, so every command
 * reply arrives in okGoSuccess or okGoError, keyed by the task type it was sent with.
 */
public class PersonHomeActivity extends BaseTakePhotoActivity
        implements View.OnClickListener, OkGoCallback {
    /**
     * Row of page dots, one per photo; currentIndex is the dot that is currently activated and
     * must stay below the row's child count.
     */
    LinearLayout indicators;
    int currentIndex;
    /**
     * User whose profile is shown; 0 when the intent has no "id" extra.
     */
    int personId;
    private ApiClient apiClient;
    private Userinfo userInfo;
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    private PhotoAdapter photoAdapter;
    private ImageView followIcon;
    /**
     * Follow status: 1 means followed. It is loaded from isWatch and flips between 1 and 2 after
     * each successful follow request. It stays 0 until the first reply, and on one's own profile.
     */
    private int followState = 0;
    private RecyclerView videoRecycler;
    private ArrayList<Userinfo.VideoBean> videos;
    private ArrayList<Userinfo.PhotoBean> photos;
    private BaseRecyclerAdapter<Userinfo.VideoBean> videoAdapter;
    /**
     * 1 for an audio call, 2 for video; set by the call buttons and read both when command 6004 is
     * sent and when it is answered.
     */
    int callType;
    private ImageView splash;
    private TextView goldLevelText;
    private TextView diamondLevelText;
    /**
     * Main-thread handler for the short button re-enable delays; its pending runnables are dropped
     * in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_person_home);
        personId = getIntent().getIntExtra("id", 0);
        apiClient = new ApiClient(this, this);
        // When audit status is 1, the send-video and send-audio rows are hidden; the same status
        // also skips the price prompt before a call.
        if (AppStatus.getInstance().getConfig().getAuditStatus() == 1) {
            findViewById(R.id.rl_sendvideo).setVisibility(View.GONE);
            findViewById(R.id.rl_sendaudio).setVisibility(View.GONE);
        }
        goldLevelText = (TextView) findViewById(R.id.tvUserGoldLevel);
        diamondLevelText = (TextView) findViewById(R.id.tvUserDiamondLevel);
        splash = (ImageView) findViewById(R.id.splash);
        splash.setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(v -> onBackPressed());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        indicators = (LinearLayout) findViewById(R.id.indicators);
        photoAdapter = new PhotoAdapter(this);
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        // PersonHomeBuyVipListener, passed to the adapter here, opens the small buy-VIP dialog
        // when its onBuyVip is called.
        photoAdapter.a(new PersonHomeBuyVipListener());
        recyclerView.setAdapter(photoAdapter);

        layoutManager.setPageListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Taking the position modulo the photo count maps it onto a dot index; with 3
                // photos, position 4 lights dot 1. Only the old and new dots are changed.
                int offset = position % photoAdapter.getItemCount();
                if (currentIndex != offset) {
                    indicators.getChildAt(currentIndex).setActivated(false);
                    currentIndex = offset;
                    indicators.getChildAt(currentIndex).setActivated(true);
                }
            }
        });
        followIcon = (ImageView) findViewById(R.id.follow);
        followIcon.setOnClickListener(this);

        GlideUtils.loadImage(this,R.drawable.home_msg,(ImageView) findViewById(R.id.msg));
        GlideUtils.loadImage(this,R.drawable.home_video,(ImageView) findViewById(R.id.video_chat));
        GlideUtils.loadImage(this,R.drawable.home_audio,(ImageView)findViewById(R.id.audio_chat));

        findViewById(R.id.msg).setOnClickListener(this);
        findViewById(R.id.video_chat).setOnClickListener(this);
        findViewById(R.id.audio_chat).setOnClickListener(this);

        ViewClickUtils.setEmptyClickListener(findViewById(R.id.video_chat), 2000, this);
        ViewClickUtils.setEmptyClickListener(findViewById(R.id.audio_chat), 2000, this);

        ((TextView) findViewById(R.id.id)).setText("ID:" + personId);
        // On one's own profile, report and the bottom action bar are hidden and the edit button is
        // shown; its result comes back through onActivityResult with request code 1.
        if (personId == AppStatus.getInstance().getUserInfo().getUserId()) {
            findViewById(R.id.tvReport).setVisibility(View.GONE);
            findViewById(R.id.edit).setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this,R.drawable.userhome_edit,(ImageView)findViewById(R.id.edit));

            findViewById(R.id.bottom).setVisibility(View.GONE);
            findViewById(R.id.edit).setOnClickListener(this);
        }
        findViewById(R.id.tvReport).setOnClickListener(this);

        videoRecycler = (RecyclerView) findViewById(R.id.rl_video);
        videoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoRecycler.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6)));
        // The video list starts with no data; updateUserInfo supplies it once the profile arrives.
        videoAdapter = new PersonHomeVideoAdapter(this, this, null, R.layout.item_video);
        // The position indexes videos, the same list handed to the adapter in updateUserInfo, so
        // the two must stay in step.
        videoAdapter.setClickListener((parent, view, position, data) -> {
                startActivity(new Intent(PersonHomeActivity.this, VideoPlayActivity.class)
                        .putExtra("VideoBean", videos.get(position)));
        });

        videoRecycler.setAdapter(videoAdapter);

        // Without a network connection the load fails at once through okGoError, which for command
        // 2001 shows a toast and closes the page.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 2001);
        } else {
            try {
                JSONObject data = new JSONObject();
                data.put("userId", personId);
                // Command 2001 asks for the profile of personId; the reply reaches okGoSuccess.
                apiClient.sendCommand(2001, data, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                // A JSON build failure is reported like a network failure, so the page closes as
                // well.
                okGoError(-1, getString(R.string.data_error_tip), 2001);
            }
        }
        // The one-time guide overlay appears only when audit status is 0, the "key_home"
        // preference is still true (its default), and the profile is not one's own; tapping it
        // stores false.
        if (AppStatus.getInstance().getConfig().getAuditStatus() == 0 && SharedPrefsUtils.getBoolean2(PersonHomeActivity.this, "key_home", true) && personId != AppStatus.getInstance().getUserInfo().getUserId()) {
            splash.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this,R.drawable.splash_home,splash);
        }
    }

    /**
     * Rebuilds the dot row with one ImageView per photo and activates the first dot. A size of 0
     * or less returns early and leaves any earlier dots in place.
     */
    private void setIndicators(int size) {
        if (size <= 0) {
            return;
        }
        indicators.removeAllViews();
        Resources res = indicators.getResources();
        int indicator_size = res.getDimensionPixelOffset(R.dimen.indicator_size);
        int indicator_margin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
        ImageView indicatorView;
        for (int i = 0; i < size; i++) {
            indicatorView = new ImageView(indicators.getContext());
            // The int overload of setAlpha takes 0 to 255, so 180 draws the dot partly
            // transparent.
            indicatorView.setAlpha(180);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    indicator_size, indicator_size);
            layoutParams.setMargins(indicator_margin, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            indicatorView.setLayoutParams(layoutParams);
            indicatorView.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
            indicators.addView(indicatorView);
        }
        // currentIndex is reset because the old dots are gone, and onPageSelected compares against
        // it.
        currentIndex = 0;
        indicators.getChildAt(currentIndex).setActivated(true);
    }

    @Override
    protected final boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Edit, message, call and follow all return early while userInfo is null, that is, before
     * command 2001 has succeeded.
     */
    @Override
    public void onClick(View v) {
        Intent startIntent;
        switch (v.getId()) {
            case R.id.edit:
                if (userInfo == null) {
                    return;
                }
                startIntent = new Intent(PersonHomeActivity.this, EditUserActivity.class);
                startIntent.putExtra("mUserinfo", userInfo);
                // Request code 1 is matched in onActivityResult to take back the edited profile.
                startActivityForResult(startIntent, 1);
                break;
            case R.id.msg:
                if (userInfo == null) {
                    return;
                }
                // Opens a one-to-one (C2C) chat keyed by the user id as a string, passing the
                // nick, avatar URL and auth flag along.
                startIntent = new Intent(this, ChatActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startIntent.putExtra("chatType", TIMConversationType.C2C);
                startIntent.putExtra("userName", userInfo.getUserId() + "");
                startIntent.putExtra("userNick", userInfo.getNick());
                startIntent.putExtra("userHeadUrl", userInfo.getHeadImg());
                startIntent.putExtra("userAuth", userInfo.getIsAuth());
                startActivity(startIntent);
                break;
            case R.id.audio_chat:
                if (userInfo == null) {
                    return;
                }
                // A call is refused while a QavHostActivity or QavGuestActivity is registered in
                // AppStatus.
                if (null != AppStatus.getActivity("QavHostActivity") || null != AppStatus.getActivity("QavGuestActivity")) {
                    CommonUtils.showToast(getString(R.string.live_cannot_video_audio_chat), Toast.LENGTH_SHORT);
                } else {
                    // The button is disabled for 300 ms to swallow repeated taps; the video button
                    // uses 500 ms.
                    findViewById(R.id.audio_chat).setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.audio_chat).setEnabled(true);
                        }
                    }, 300);
                    // 1 = audio call
                    callType = 1;
                    // From Android 6.0, the base class's requestPermissions handles runtime
                    // permission. Below it, permission is checked directly and the call request is
                    // sent. Audio calls also ask for the camera.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    } else {
                        startCallWithPermissions();
                    }
                }
                break;
            case R.id.video_chat:
                if (userInfo == null) {
                    return;
                }
                if (null != AppStatus.getActivity("QavHostActivity") || null != AppStatus.getActivity("QavGuestActivity")) {
                    CommonUtils.showToast(getString(R.string.live_cannot_video_audio_chat), Toast.LENGTH_SHORT);
                } else {
                    findViewById(R.id.video_chat).setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.video_chat).setEnabled(true);
                        }
                    }, 500);
                    // 2 = video call
                    callType = 2;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    } else {
                        startCallWithPermissions();
                    }
                }
                break;
            case R.id.splash:
                splash.setVisibility(View.GONE);
                // Saving false keeps the overlay from showing on later visits, per the check in
                // initView.
                SharedPrefsUtils.saveBoolean(PersonHomeActivity.this, "key_home", false);
                break;
            case R.id.tvReport:
                new ReportDialog().show(getSupportFragmentManager(), "report_dialog");
                break;
            case R.id.follow:
                if (userInfo == null) {
                    return;
                }
                int lookUserId = userInfo.getUserId();
                if (!NetworkUtils.isNetworkAvailable(PersonHomeActivity.this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 3000);
                } else {
                    try {
                        JSONObject data = new JSONObject();
                        // watchAction is 2 when already followed (state 1) and 1 otherwise, so the
                        // button toggles; for example, state 2 sends 1.
                        data.put("watchAction", followState == 1 ? 2 : 1);
                        data.put("userIdTo", lookUserId);
                        apiClient.sendCommand(3000, data, false, (Object) PersonHomeActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 3000);
                    }
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int taskType, Object listData) {
        switch (taskType) {
            case 2001:
                // A userIsExist of 2 marks a missing user. The action views are hidden, the
                // nickname shows a notice, and the pager gets one photo with an empty path.
                // userInfo stays null, so the guarded clicks do nothing. A missing key counts as
                // 1.
                if (data.optInt("userIsExist", 1) == 2) {
                    findViewById(R.id.id).setVisibility(View.GONE);
                    followIcon.setVisibility(View.GONE);
                    findViewById(R.id.msg).setVisibility(View.GONE);
                    findViewById(R.id.video_chat).setVisibility(View.GONE);
                    findViewById(R.id.audio_chat).setVisibility(View.GONE);
                    findViewById(R.id.tvReport).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.nickname)).setText(R.string.user_not_exist);
                    photos = new ArrayList<>();
                    Userinfo.PhotoBean photo = new Userinfo.PhotoBean();
                    photo.setImgPath("");
                    photos.add(photo);
                    photoAdapter.a(photos, 1, true);
                } else {
                    userInfo = new Userinfo(data, 2);
                    // For another user, isWatch sets the initial follow state and icon; on one's
                    // own profile followState stays 0.
                    if (userInfo.getUserId() != AppStatus.getInstance().getUserInfo().getUserId()) {
                        followState = data.optInt("isWatch");
                        if (followState == 1) {
                            followIcon.setBackgroundResource(R.drawable.home_followed);
                        } else {
                            followIcon.setBackgroundResource(R.drawable.home_follow);
                        }
                    }
                    updateUserInfo();
                }

                break;
            case 3000:
                // Command 3000 succeeded, so the local state is flipped instead of being reloaded.
                // A state of 1 becomes 2 with the follow icon; any other state becomes 1 with the
                // followed icon.
                if (followState == 1) {
                    followState = 2;
                    followIcon.setBackgroundResource(R.drawable.home_follow);
                    CommonUtils.showToast(getString(R.string.followed_success), Toast.LENGTH_SHORT);
                } else {
                    followState = 1;
                    followIcon.setBackgroundResource(R.drawable.home_followed);
                    CommonUtils.showToast(getString(R.string.follow_success), Toast.LENGTH_SHORT);
                }
                break;
            case 6004:
                // Command 6004 returns the call record id, emq credentials, price and payer flag.
                // Missing keys fall back to 0, empty strings, or isPayer 1.
                int recordId = data.optInt("recordId", 0);
                String emqUserName = data.optString("emqUserName", "");
                String emqPassword = data.optString("emqPassword", "");
                int cost = data.optInt("price", 0);
                int isPayer = data.optInt("isPayer", 1);
                TRTCParam param = new TRTCParam();
                // The profile user's id, nick and avatar fill the _from fields of the call
                // parameters.
                param.setUserid_from(personId);
                param.setNick_from(userInfo.getNick());
                param.setHeadurl_from(userInfo.getHeadImg());
                param.setTrtc_cost(cost);
                param.setTrtc_ispayer(isPayer);
                param.setRecordId(recordId);
                param.setEmqUserName(emqUserName);
                param.setEmqPassword(emqPassword);
                // When isPayer is 2 or audit status is 1, the call starts at once. Otherwise the
                // viewer confirms the video or voice price from userInfo, chosen by callType, and
                // cancel does nothing.
                if (isPayer == 2 || AppStatus.getInstance().getConfig().getAuditStatus() == 1) {
                    CallV2Activity.startCall(this, callType, param);
                } else {
                    String message = "";
                    if (callType == 2) {
                        message = String.format(getString(R.string.confirm_video), userInfo.getVideoPrice());
                    } else {
                        message = String.format(getString(R.string.confirm_audio), userInfo.getVoicePrice());
                    }
                    new NotifyDialog().showWithButtons(getString(R.string.tip_title), message, getString(R.string.cancel), getString(R.string.ok),
                            getSupportFragmentManager(),
                            (dialog, which) -> {

                            },
                            (dialog, which) -> CallV2Activity.startCall(PersonHomeActivity.this, callType, param));

                }
                break;
        }
    }

    /**
     * Pushes every field of userInfo to the views; called after the profile loads and after an
     * edit returns, so userInfo must be non-null.
     */
    private void updateUserInfo() {
        // When isAuth is 1, the diamond level badge is shown; otherwise the gold wealth badge is
        // shown.
        if (userInfo.getIsAuth() == 1) {
            goldLevelText.setVisibility(View.GONE);
            diamondLevelText.setVisibility(View.VISIBLE);
            LevelBadge.setDiamondLevelBadge(userInfo.getDiamondLevel(), diamondLevelText);
        } else {
            goldLevelText.setVisibility(View.VISIBLE);
            diamondLevelText.setVisibility(View.GONE);
            LevelBadge.setWealthLevelBadge(userInfo.getGoldLevel(), goldLevelText);
        }

        photos = userInfo.getPhotoList();
        // With no photos but a head image, the head image becomes the only page, so the pager is
        // not empty.
        if (photos.size() == 0 && !TextUtils.isEmpty(userInfo.getHeadImg())) {
            Userinfo.PhotoBean photo = new Userinfo.PhotoBean();
            photo.setImgPath(userInfo.getHeadImg());
            photos.add(photo);
        }
        // The third argument is true only when the profile belongs to someone else.
        photoAdapter.a(photos, userInfo.getLookPhotoLimit(), personId != AppStatus.getInstance().getUserInfo().getUserId());
        setIndicators(photos.size());


        ((TextView) findViewById(R.id.nickname)).setText(ChecksumTable.ellipsize(userInfo.getNick(), 6));
        findViewById(R.id.vip).setVisibility(userInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        GlideUtils.loadImage(this,R.drawable.useritem_vip,((ImageView)findViewById(R.id.vip)));
        findViewById(R.id.auth).setVisibility(userInfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);
        GlideUtils.loadImage(this,R.drawable.useritem_auth,((ImageView)findViewById(R.id.auth)));

        PicassoUtils.loadUrl(this, (ImageView) findViewById(R.id.country), userInfo.getNationImg());
        ((TextView) findViewById(R.id.sign)).setText(userInfo.getBrief());
        // address keeps the most specific non-empty part of nation, province and city, while
        // fullAddress joins every non-empty part with "/". Nation "N", no province and city "C"
        // give address "C" and fullAddress "N/C". With no nation, fullAddress starts with "/".
        String address = "";
        String fullAddress = "";
        if (!TextUtils.isEmpty(userInfo.getNation())) {
            address = userInfo.getNation();
            fullAddress = userInfo.getNation();
        }
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            address = userInfo.getProvince();
            fullAddress = fullAddress + "/" + userInfo.getProvince();
        }
        if (!TextUtils.isEmpty(userInfo.getCity())) {
            address = userInfo.getCity();
            fullAddress = fullAddress + "/" + userInfo.getCity();
        }
        // An age of 0 or less is shown as the secret placeholder string.
        String age = "";
        if (userInfo.getAge() > 0) {
            age = age + userInfo.getAge();
        } else {
            age = getString(R.string.userinfo_secert);
        }
        ((TextView) findViewById(R.id.infos)).setText(address + "/" + age + "/" + userInfo.getProfession());
        // The location row is hidden only when nation, province and city are all empty.
        if (TextUtils.isEmpty(fullAddress)) {
            findViewById(R.id.location).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.location)).setText(fullAddress);
        }
        // Sex 0 takes tags from appearance, other values take them from treasureTag. Both are
        // "#"-separated, and at most the first three fill the tag views; "a#b#c#d" shows a, b and
        // c.
        String[] split;
        if (userInfo.getSex() == 0) {
            split = userInfo.getAppearance().split("#");
        } else {
            split = userInfo.getTreasureTag().split("#");
        }
        if (split.length > 0) {
            ((TextView) findViewById(R.id.appearance)).setText(split[0]);
            findViewById(R.id.appearance).setVisibility(View.VISIBLE);
        }
        if (split.length >= 2) {
            ((TextView) findViewById(R.id.appearance1)).setText(split[1]);
            findViewById(R.id.appearance1).setVisibility(View.VISIBLE);
        }
        if (split.length >= 3) {
            ((TextView) findViewById(R.id.appearance2)).setText(split[2]);
            findViewById(R.id.appearance2).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.size)).setText(userInfo.getHeight());
        ((TextView) findViewById(R.id.look)).setText(String.format(getString(R.string.personhome_looks),
                userInfo.getEyeColor(), userInfo.getHairColor()));
        ((TextView) findViewById(R.id.smork)).setText(userInfo.getSmoking() + "," + userInfo.getDrink());
        ((TextView) findViewById(R.id.like)).setText(getString(R.string.personhome_like) + userInfo.getExpect());
        // The salary row is shown only when sex is not 0.
        if (userInfo.getSex() != 0) {
            ((TextView) findViewById(R.id.salary)).setText(getString(R.string.activity_edit_salary) + ":" + userInfo.getIncome());
            findViewById(R.id.ll_salary).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_salary).setVisibility(View.GONE);
        }
        // videos must be replaced together with the adapter data, since the video click handler
        // indexes this list.
        videos = userInfo.getVideoList();
        videoAdapter.setData(videos);
        ((TextView) findViewById(R.id.get)).setText(userInfo.getDiamond() + "");
        ((TextView) findViewById(R.id.send)).setText(userInfo.getGold() + "");

    }

    @Override
    public void okGoError(int errorCode, String msg, int taskType) {
        if (2001 == taskType) {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),
                    Toast.LENGTH_SHORT);
            finish();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                // Error code -6000 on command 6004 with a message offers to buy gold instead of
                // showing a toast; the dialog's OK button calls onBuyGold.
                if (errorCode == -6000 && taskType == 6004) {
                    new NotifyDialog().showWithButtons(getString(R.string.warning), getString(R.string.gold_inadequate), getString(R.string.cancel), "Ok",
                            getSupportFragmentManager(), (dialog, which) -> { }, this::onBuyGold);
                } else {
                    CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            } else {
                // An empty message falls back to the generic service error toast.
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Dialog button handler; it ignores its arguments and starts the gold purchase through a new
     * PayPresenter.
     */
    private void onBuyGold(DialogInterface dialogInterface, int i) {
        new PayPresenter(this).buyGold();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 66 only redraws the photo adapter. Request code 1 takes the edited Userinfo
        // from the "mUserinfo" extra, refreshes the views and reports RESULT_OK to this page's
        // caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == 66) {
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == 1) {
                userInfo = (Userinfo) data.getSerializableExtra("mUserinfo");
                updateUserInfo();
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * Kept so onBuyVip can tell whether the dialog is already on screen.
     */
    BuyVipSmallDialog buyVipDialog;

    private class PersonHomeBuyVipListener implements PhotoAdapter.BuyVipListener {
        @Override
        public void onBuyVip() {
            // A visible dialog means a repeat tap, so a second one is not stacked on top.
            if (buyVipDialog != null && buyVipDialog.isVisible()) {
                return;
            }
            buyVipDialog = new BuyVipSmallDialog();
            buyVipDialog.show(getSupportFragmentManager(), "buy_vip_small");
        }
    }

    /**
     * Used below Android 6.0; the request goes out only when both the audio and camera checks
     * pass.
     */
    private void startCallWithPermissions() {
        if (AudioPermission.requestAudioPermission(this, true)
                && CameraPermission.requestCameraPermission(this, true)) {
            requestCallStart();
        }
    }

    //请求发起通话 权限授权后再请求
    private void requestCallStart() {
        // Sends command 6004 for personId. Its type field inverts callType (video 2 sends 1, audio
        // 1 sends 2), and source is always 3, so callType must be set first.
        if (!NetworkUtils.isNetworkAvailable(PersonHomeActivity.this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6004);
        } else {
            try {
                JSONObject data = new JSONObject();
                data.put("userIdTo", personId);
                data.put("type", callType == 2 ? 1 : 2);
                data.put("source", 3);
                apiClient.sendCommand(6004, data, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 6004);
            }
        }
    }

    /**
     * onExtraInit, onExtraSetup and onExtraResume share one body. If both camera and microphone
     * permission are held, the call request goes out; otherwise the denied-permission dialog lists
     * those two permissions.
     */
    @Override
    protected final void onExtraInit() {
        if (AndPermission.hasPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            requestCallStart();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList(
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onExtraSetup() {
        if (AndPermission.hasPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            requestCallStart();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList(
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onExtraResume() {
        if (AndPermission.hasPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            requestCallStart();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList(
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases apiClient and drops any pending button re-enable runnables so they do not run
        // after the page is gone.
        super.onDestroy();
        if (apiClient != null) {
            apiClient.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
