/*
 * Plays a vertical feed of short videos, one per page, through a single AliVcMediaPlayer that
 * draws onto a shared SurfaceView, and offers follow, gift, call, chat and VIP purchase actions
 * for the item on screen. initData wires the player listeners and the RecyclerView with a vertical
 * ViewPagerLayoutManager, then asks the server for a video. Each successful video response in
 * okGoSuccess appends one item and may lock playback behind a VIP countdown. Network calls go
 * through ApiClient and return to okGoSuccess or okGoError keyed by request code; offline and JSON
 * failures are also reported through okGoError under the same code. currentItem, thumbnail and
 * paused are the state shared by the page listener, click handlers and player callbacks.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.ChronometerView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.PengItem;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.tencent.imsdk.TIMConversationType;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainPengActivity extends BaseMvpActivity implements OkGoCallback, SendGiftSuccessView {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    BaseRecyclerAdapter<PengItem> adapter;

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.follow)
    ImageView follow;
    @BindView(R.id.gift)
    ImageView gift;
    @BindView(R.id.invite)
    ImageView invite;
    @BindView(R.id.msg)
    ImageView msg;
    /**
     * Not bound by ButterKnife; playVideo points it at the img_thumb of the first attached page,
     * so it stays null until a video has been started.
     */
    ImageView thumbnail;
    @BindView(R.id.mLoadingView)
    ImageView mLoadingView;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.vip_title)
    TextView vipTitle;
    @BindView(R.id.chronometer)
    ChronometerView chronometer;
    @BindView(R.id.vip_tips)
    TextView vipTips;
    @BindView(R.id.buy_vip)
    Button buyVip;
    @BindView(R.id.rl_vip)
    AutoRelativeLayout rlVip;
    @BindView(R.id.splash)
    ImageView splash;
    @BindView(R.id.rootView)
    AutoRelativeLayout rootView;
    @BindView(R.id.videoView)
    SurfaceView mVideoView;

    private ViewPagerLayoutManager layoutManager;
    private SendGiftView giftView;
    private ApiClient requestHelper;
    /**
     * True until the first video response is handled; while true, requestVideoList shows the
     * loading UI whatever its argument, and the VIP lock skips the delayed pause.
     */
    private boolean firstLoad = true;
    /**
     * 0 while the first splash image is shown and 1 after the first tap; the next tap dismisses
     * the splash.
     */
    private int splashStep;
    int currentIndex = 0;
    /**
     * Item whose user and URL every action uses; follow, gift, invite and msg clicks return early
     * while it is null, but playback and the response handlers dereference it directly.
     */
    PengItem currentItem = null;

    AliVcMediaPlayer player = null;
    /**
     * Set by onPause and by the VIP lock, cleared when the play button is tapped.
     */
    boolean paused = false;

    /**
     * Main-thread handler for the delayed runnables; onDestroy drops all of its pending callbacks.
     */
    private Handler handler = new Handler();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main_peng;
    }

    @Override
    protected final boolean hasTitleBar() {
        return false;
    }

    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    protected final boolean hasBackButton() {
        return false;
    }

    @Override
    protected final void initData() {
        player = new AliVcMediaPlayer(AppStatus.getInstance());
        player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        player.setPreparedListener(() -> {});
        // On the first rendered frame this hides the spinner and play button, and hides the
        // thumbnail 100 ms later, so the still image covers the surface until video is actually
        // visible.
        player.setFrameInfoListener(() -> {
            hidePlayLoading();
            thumbnail.postDelayed(()-> thumbnail.setVisibility(View.INVISIBLE),100);
        });
        // On an error the thumbnail goes back over the surface.
        player.setErrorListener((errorCode, code) -> onPlayError(errorCode, code));
        player.setStoppedListener(() -> {});
        // On completion the same URL is prepared again, so each video loops until another one is
        // started.
        player.setCompletedListener(() -> startPlayback());
        mVideoView.getHolder().addCallback(new PlayerSurfaceCallback(this));

        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        adapter = new PengItemAdapter(this,this, null, R.layout.fragment_peng_item);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        // Any tick of the VIP countdown hides the VIP overlay; rlVip is null-checked because
        // unbinding clears the bound view fields.
        chronometer.setOnTickChangeListener((v,elapsed) -> {
            if (rlVip != null) {
               rlVip.setVisibility(View.GONE);
            }
        });

        layoutManager.setPageListener(new PengPageChangeListener(this));

        // The splash is shown only while the stored flag still reads its default true; the second
        // splash tap writes false.
        if (SharedPrefsUtils.getBoolean(this, "", true)) {
            splashStep = 0;
            splash.setBackgroundResource(R.drawable.peng_splash_1);
            splash.setVisibility(View.VISIBLE);
        }

        requestHelper = new ApiClient(this, this);

        // The first request always shows the loading UI because firstLoad is still true.
        requestVideoList(true);
    }

    /**
     * Clears the loading state and brings the thumbnail back, so the page keeps a still image
     * instead of a blank surface; the error codes are not shown to the user.
     */
    private void onPlayError(int errorCode, String code) {
        new StringBuilder("error:").append(errorCode).append("-").append(code);
        hidePlayLoading();
        thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the current item from the beginning; needs currentItem to be set.
     */
    private void startPlayback() {
        player.prepareAndPlay(currentItem.getUrl());
    }

    /**
     * Hides the play button and stops and hides the loading animation; the drawable is checked
     * because the ImageView may hold no image.
     */
    private void hidePlayLoading() {
        if (play.getVisibility() == View.VISIBLE) {
           play.setVisibility(View.GONE);
        }
        mLoadingView.setVisibility(View.GONE);
        AnimationDrawable drawable = (AnimationDrawable) mLoadingView.getDrawable();
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses without releasing the player: the thumbnail goes back over the surface and the play
     * button appears, so the play click can resume from the same point. Nothing happens if the
     * player has already been destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            if (thumbnail != null) {
                thumbnail.setVisibility(View.VISIBLE);
            }
            if (player.isPlaying()) {
                player.pause();
            }
            paused = true;
            if (play != null) {
                play.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tears down in order: the countdown listener is cleared before stopping it so no tick reaches
     * the views, the surface and ApiClient are released, delayed runnables are dropped so none can
     * touch the player, and the player is stopped, destroyed and nulled so the null checks in
     * onPause and the play click skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (chronometer != null) {
            chronometer.setOnTickChangeListener(null);
            chronometer.stop();
            chronometer = null;
        }

        if (mVideoView != null && mVideoView.getHolder() != null && mVideoView.getHolder().getSurface() != null) {
            mVideoView.getHolder().getSurface().release();
        }

        if (requestHelper != null) {
            requestHelper.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }
    }

    /**
     * A single handler for every bound click; the follow, gift, invite and msg branches act on
     * currentItem and return at once when none is set.
     */
    @OnClick({R.id.close, R.id.follow, R.id.gift, R.id.invite, R.id.msg, R.id.play, R.id.buy_vip,R.id.splash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.follow:
                if (currentItem == null) {
                    return;
                }
                // Follow sends command 3000 with watchAction 1 and the user id, also passing
                // toUserId and 8000L to sendCommandAsync; okGoSuccess for 3000 then disables the
                // button and marks the item as watched.
                int toUserId = currentItem.getUserId();
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 3000);
                } else {
                    try {
                        JSONObject inParams = new JSONObject();
                        inParams.put("watchAction", 1);
                        inParams.put("", toUserId);
                        requestHelper.sendCommandAsync(3000, inParams, false, this, toUserId, 8000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 3000);
                    }
                }
                break;
            case R.id.gift:
                if (currentItem == null) {
                    return;
                }
                // The gift panel is built once from the 3011 response and reused after that; later
                // taps only retarget it to the current item's user and show it.
                if (giftView != null) {
                    giftView.ChangeChatItem(currentItem.getUserId());
                    giftView.show();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        okGoError(-1, getString(R.string.net_error_tip), 3011);
                    } else {
                        try {
                            JSONObject inParams = new JSONObject();
                            requestHelper.sendCommand(3011, inParams, false, (Object) this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            okGoError(-1, getString(R.string.data_error_tip), 3011);
                        }
                    }
                }
                break;
            case R.id.invite:
                if (currentItem == null) {
                    return;
                }

                // The button is disabled and EnableInviteRunnable is posted 300 ms later on the
                // shared handler, which limits repeated taps.
                view.findViewById(R.id.invite).setEnabled(false);
                handler.postDelayed(new EnableInviteRunnable(this,view),300);

                // callType 2 makes requestCall send type 1, and the same value is passed on to
                // CallV2Activity.
                callType = 2;
                // From API 23 the base activity's requestPermissions handles the request; older
                // devices use the helper classes, where && means the camera check runs only after
                // the audio check returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    };
                    requestPermissions(permissions);
                } else {
                    if(AudioPermission.requestAudioPermission(this, true)
                            && CameraPermission.requestCameraPermission(this, true))
                        requestCall();
                }
                break;
            case R.id.msg:
                if (currentItem == null) {
                    return;
                }
                int _userId = currentItem.getUserId();
                // Chatting with oneself is refused with a toast.
                if (_userId == AppStatus.getInstance().getUserInfo().getUserId()) {
                    CommonUtils.showToast(getString(R.string.do_own), Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The peer's numeric user id is passed as the string extra userName.
                intent.putExtra("chatType", TIMConversationType.C2C);
                intent.putExtra("userName", "" + currentItem.getUserId());
                intent.putExtra("userNick", currentItem.getUserNick());
                intent.putExtra("userHeadUrl", currentItem.getHeadImg());
                intent.putExtra("userAuth", currentItem.getIsAuth());
                startActivity(intent);
                break;
            case R.id.play:
                // Reverses onPause: it hides the play button, hides the thumbnail after 100 ms,
                // clears paused and resumes the player if it still exists.
                play.setVisibility(View.GONE);
                if (thumbnail != null && thumbnail.getVisibility() == View.VISIBLE) {
                    thumbnail.postDelayed(() -> thumbnail.setVisibility(View.INVISIBLE),100);
                }
                paused = false;
                if (player != null) {
                    player.resume();
                }
                break;
            case R.id.buy_vip:
                PayPresenter presenter = new PayPresenter(this);
                presenter.buyVip();
                break;
            // Two-step splash: the first tap swaps in the second image, the next hides the splash
            // and saves false so initData will not show it again.
            case R.id.splash:
                if (splashStep == 0) {
                    splash.setBackgroundResource(R.drawable.peng_splash_2);
                    splashStep++;
                } else {
                    splash.setVisibility(View.GONE);
                    SharedPrefsUtils.saveBoolean(this, "", false);
                }
                break;
        }
    }

    /**
     * Fetches one video with command 6002 for any login type other than 1, or 10004 for login type
     * 1. For example, login type 0 with showLoading false after the first load sends 6002 without
     * the loading UI. Both codes share one branch in okGoSuccess, and failures before sending are
     * reported under 6002.
     */
    void requestVideoList(boolean showLoading) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6002);
        } else {
            try {
                JSONObject inParams = new JSONObject();
                inParams.put("", AppStatus.getInstance().getUserInfo().getUid());
                if(AppStatus.getInstance().getLoginInfo().getLoginType()!=1) {
                    requestHelper.sendCommand(6002, inParams, (firstLoad || showLoading), (Object) this);
                }else{
                    requestHelper.sendCommand(10004, inParams, (firstLoad || showLoading), (Object) this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 6002);
            }
        }
    }

    // Shows the thumbnail of the page at the given position again and stops playback
    void releaseVideo(int position) {
        // position is used as an index into the RecyclerView's attached children; if no child is
        // there, nothing happens, and the player is not stopped either.
        View childAt = recycler.getChildAt(position);
        if (childAt != null) {
            ((ImageView) childAt.findViewById(R.id.img_thumb)).animate().alpha(1.0F).setDuration(200L).start();
            if (player != null) {
                player.stop();
            }
        }
    }

    // Starts playing the current item on the first visible page
    void playVideo() {
        // Child 0 of the attached children is taken as the visible page; its img_thumb becomes
        // thumbnail so the frame and error callbacks can hide or show it.
        View childAt = recycler.getChildAt(0);
        if (childAt != null) {
            thumbnail = (ImageView) childAt.findViewById(R.id.img_thumb);
            thumbnail.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
            // Needs player and currentItem to be non-null; the frame listener later stops the
            // loading animation that starts here.
            player.prepareAndPlay(currentItem.getUrl());
        }
    }

    /**
     * Set to 2 by the invite flow, and read again when the 6004 response starts the call.
     */
    int callType;
    /**
     * Asks the server to set up a call to currentItem's user with command 6004, showing the
     * loading UI; the reply is handled in okGoSuccess, and error -6000 opens the gold purchase
     * dialog.
     */
    private void requestCall() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6004);
        } else {
            try {
                JSONObject inParams = new JSONObject();
                inParams.put("", currentItem.getUserId());
                // callType 2 maps to type 1; any other value sends 2.
                inParams.put("type", callType==2?1:2);
                inParams.put("source",1);
                requestHelper.sendCommand(6004, inParams, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 6004);
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int requestCode, Object pamasObj) {
        switch (requestCode) {
            case 6002:
            case 10004:
                // Each video response carries at most one video, which is appended only if it has
                // a videoId; the list is made visible when that first happens.
                JSONObject videoObj = object.optJSONObject("video");
                int lockTime = object.optInt("lockTime");

                if (videoObj != null) {
                    if (videoObj.has("videoId")) {
                        if (recycler.getVisibility() == View.GONE) {
                            recycler.setVisibility(View.VISIBLE);
                        }
                        adapter.addItem(new PengItem(videoObj));

                        // Locks playback only when lockTime is positive, vipStatus is not 1 and
                        // loginType is 0: the overlay shows a countdown of lockTime seconds and
                        // the play button appears. For example, lockTime 30 for a non-VIP with
                        // login type 0 gives a 30-second countdown, while vipStatus 1 skips the
                        // lock entirely.
                        if (lockTime > 0 && AppStatus.getInstance().getUserInfo().getVipStatus() !=1 && AppStatus.getInstance().getLoginInfo().getLoginType()==0) {
                            rlVip.setVisibility(View.VISIBLE);
                            chronometer.setBaseSeconds(lockTime);
                            paused = true;
                            play.setVisibility(View.VISIBLE);
                            // On the first load no pause runnable is posted, because firstLoad is
                            // cleared only further down.
                            if (!firstLoad) {
                                handler.postDelayed(new PausePlayerRunnable(this),500);
                            }
                        }

                        // Only after the first video arrives does RefreshPengRunnable run, 500 ms
                        // later; later responses skip this.
                        if (firstLoad) {
                            firstLoad = false;
                            handler.postDelayed(new RefreshPengRunnable(this),500);
                        }
                    }
                }
                break;

            case 3000:
                CommonUtils.showToast(getString(R.string.follow_success), Toast.LENGTH_SHORT);
                follow.setEnabled(false);
                currentItem.setIsWatch(1);
                break;
            case 3011:
                // The 3011 response is handed to SendGiftView with the current user as receiver,
                // and the panel is cached in giftView for later taps.
                giftView = new SendGiftView(this, findViewById(R.id.rootView), object, currentItem.getUserId(), getSupportFragmentManager(), 2, this, 0);
                giftView.show();
                break;
            case 6004:
                // Missing fields fall back to defaults: recordId 0, empty credentials, price 0 and
                // isPayer 1.
                int recordId = object.optInt("recordId", 0);
                String emqUserName = object.optString("emqUserName", "");
                String emqPassword = object.optString("emqPassword", "");
                int charge = object.optInt("price", 0);
                int isPayer = object.optInt("isPayer", 1);
                TRTCParam trtcParam = new TRTCParam();
                trtcParam.setUserid_from(currentItem.getUserId());
                trtcParam.setNick_from(currentItem.getUserNick());
                trtcParam.setHeadurl_from(currentItem.getHeadImg());
                trtcParam.setTrtc_cost(charge);
                trtcParam.setTrtc_ispayer(isPayer);
                trtcParam.setTrtc_callType(callType);
                trtcParam.setEmqUserName(emqUserName);
                trtcParam.setEmqPassword(emqPassword);
                trtcParam.setRecordId(recordId);

                // The call starts at once when isPayer is 2 or loginType is 1. Otherwise a dialog
                // shows the item's video price, and only its OK button starts the call while
                // cancel does nothing; for example, isPayer defaulting to 1 with login type 0 goes
                // to the dialog.
                if (isPayer == 2 || AppStatus.getInstance().getLoginInfo().getLoginType()==1) {
                    CallV2Activity.startCall(this, callType, trtcParam);
                } else {
                    new NotifyDialog().showWithButtons(getString(R.string.tip_title), String.format(getString(R.string.confirm_video), currentItem.getVideoPrice()),
                            getString(R.string.cancel), getString(R.string.ok),getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CallV2Activity.startCall(MainPengActivity.this, callType, trtcParam);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoError(int errCode, String msg, int requestCode) {
        if (!TextUtils.isEmpty(msg)) {
            if (errCode == -6000 && requestCode == 6004) {
                new NotifyDialog().showWithButtons(getString(R.string.warning), getString(R.string.gold_inadequate),
                        getString(R.string.cancel), "", getSupportFragmentManager(), (dialog, which) -> {}, (dialog, which) -> onGoldDialogConfirm(dialog, which));
            } else {
                CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
            }
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Confirm handler of the gold dialog; dialog and which are not used.
     */
    private void onGoldDialogConfirm(DialogInterface dialog, int which) {
        PayPresenter presenter = new PayPresenter(this);
        presenter.buyGold();
    }

    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int receiver) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK && requestCode==66) {
          if (rlVip.getVisibility() == View.VISIBLE) {
             rlVip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onExtraInit() {
        if(AndPermission.hasPermissions(this,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)){
            requestCall();
        } else {
            showPermissionDeniedDialog(this,Arrays.asList(new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}));
        }
    }

    @Override
    protected final void onPermissionDenied(List<String> requestCode) {
        onExtraInit();
    }

    @Override
    protected final void onExtraSetup() {
        onExtraInit();
    }
}
