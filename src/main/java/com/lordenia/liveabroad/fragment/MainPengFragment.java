/*
 * Shows a vertically paged feed of single video items, fetched from the server one at a time and
 * played by one shared media player on the current page's surface. onViewCreated wires the views,
 * the paging layout manager and the ApiClient, then loadData(true) requests an item; okGoSuccess
 * appends it to the adapter and may apply a timed lock that pauses playback until VIP is bought.
 * Clicks on the current item's buttons lead to a follow request, a gift panel, a chat screen, or a
 * video-call request that is sent only once camera and audio permissions are confirmed. Request
 * failures, and errors found before a request is sent, are reported through okGoError as a toast
 * or a recharge dialog. The player is paused when the fragment pauses or unloads, and is stopped
 * and destroyed in onDestroy.
 */
package com.lordenia.liveabroad.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.ChronometerView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.PengItem;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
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

import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainPengFragment extends BaseFragment implements View.OnClickListener , OkGoCallback, SendGiftSuccessView {
    /**
     * True until the first feed response with a video arrives; while true every feed request shows
     * loading, and a locked item does not post PausePlayerTask because FirstLoadRunnable is posted
     * instead.
     */
    private boolean firstLoad = true;
    View rootView;
    RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    BaseRecyclerAdapter<PengItem> adapter;
    ImageView thumbImage;
    ImageView loadingView;
    ImageView followButton;
    private ApiClient httpRequester;
    ImageView inviteButton;
    ImageView msgButton;
    RelativeLayout vipLayout;
    private ChronometerView timerView;
    private SendGiftView giftView;
    int callType;
    ImageView playButton;
    private ImageView splashView;
    /**
     * 0 while the first splash image shows; the first click moves it to 1, and the next click
     * hides the splash.
     */
    private int splashStep ;

    int currentPosition = 0;
    /**
     * Item whose user the gift, follow, invite and msg buttons act on; each of those click
     * handlers does nothing while it is null.
     */
    PengItem currentPeng = null;
    /**
     * One player reused for every page; created in onViewCreated and set to null in onDestroy, so
     * every use checks for null.
     */
    AliVcMediaPlayer player = null;
    /**
     * Set whenever playback is held and the play button shown (unload, pause, lock time), and
     * cleared when the user presses play.
     */
    boolean paused = false;
    /**
     * Bound to the looper of the thread that builds the fragment; all of its pending tasks are
     * removed in onDestroy.
     */
    private Handler handler = new Handler();


    @Override
    public final void loadData() {

        if (!viewCreated || !visible) {
            return;
        }
        if(dataLoaded){

        }
    }

    /**
     * Pauses playback when the fragment is unloaded and shows the play button, so playback resumes
     * only when the user presses it; does nothing before the player exists.
     */
    @Override
    protected final void unloadData() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            paused = true;
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_peng, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        splashView = (ImageView) rootView.findViewById(R.id.splash);
        splashView.setOnClickListener(this);

        playButton = (ImageView) rootView.findViewById(R.id.play);
        playButton.setOnClickListener(this);

        // The player is built from AppStatus.getInstance() rather than the activity, and scaled to
        // fill the surface with the excess cropped.
        player = new AliVcMediaPlayer(AppStatus.getInstance());
        player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        vipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_vip);
        timerView = (ChronometerView) rootView.findViewById(R.id.chronometer);
        timerView.setOnTickChangeListener(new HideOnTickListener(MainPengFragment.this));
        loadingView = (ImageView) rootView.findViewById(R.id.mLoadingView);
        rootView.findViewById(R.id.gift).setOnClickListener(this);
        rootView.findViewById(R.id.buy_vip).setOnClickListener(this);
        followButton = (ImageView) rootView.findViewById(R.id.follow);
        inviteButton = (ImageView) rootView.findViewById(R.id.invite);
        msgButton = (ImageView) rootView.findViewById(R.id.msg);
        followButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        // The adapter starts with no data; okGoSuccess appends items one at a time.
        adapter = new PengAdapter(this,getActivity(), null, R.layout.fragment_peng_item);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setPageListener(new PengPageChangeListener(this));

        // The stored flag defaults to true, so the splash shows until the user has clicked through
        // both images, which stores false.
        boolean fistLoad = SharedPrefsUtils.getBoolean(getActivity(), "", true);
        if(fistLoad){
            //首页展示
            splashStep = 0;
            splashView.setBackgroundResource(R.drawable.peng_splash_1);
            splashView.setVisibility(View.VISIBLE);
        }



        // Must exist before loadData below sends a request; released in onDestroy.
        httpRequester = new ApiClient(getActivity(), this);
        viewCreated = true;
        // Both flags are set here so the guard in loadData() passes from now on.
        visible = true;
        loadData(true);

    }

    /**
     * Requests the next feed item: command 10004 when the audit status is 1, otherwise 6002;
     * okGoSuccess handles both in one branch. The loading indicator shows when showLoading is true
     * or no item has loaded yet.
     */
    void loadData(boolean showLoading) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            // When offline no request is sent; the error uses request code 6002 so it takes the
            // same path as a failed feed request.
            okGoError(-1, getString(R.string.net_error_tip), 6002);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", AppStatus.getInstance().getDataManager().getToken());
            int status = AppStatus.getInstance().getDeviceTokenStore().getAuditStatus();
            if(status != 1){
                httpRequester.sendCommand(6002, jsonObject, firstLoad || showLoading, this);
            }else{
                httpRequester.sendCommand(10004, jsonObject, firstLoad || showLoading, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the JSON is reported as a data error under the feed request
            // code.
            okGoError(-1, getString(R.string.data_error_tip), 6002);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.splash:
                if(splashStep == 0){
                    splashView.setBackgroundResource(R.drawable.peng_splash_2);
                    splashStep ++;
                }else{
                    splashView.setVisibility(View.GONE);
                    // Storing false stops the splash from showing on later view creations.
                    SharedPrefsUtils.saveBoolean(getActivity(), "", false);
                }
                break;
            case R.id.buy_vip:
                PayPresenter payHelp = new PayPresenter(getActivity());
                payHelp.buyVip();
                break;
            case R.id.play:
                playButton.setVisibility(View.GONE);
                // The thumbnail still covers the surface when play is pressed; it is hidden 100 ms
                // after the player is told to resume.
                if (thumbImage != null && thumbImage.getVisibility() == View.VISIBLE) {
                    thumbImage.postDelayed(this::hideThumb, 100);
                }
                paused = false;
                if (player != null) {
                    player.resume();
                }
                break;
            case R.id.gift:
                if(currentPeng == null)return;
                // The gift list is fetched only once, with request 3011; later clicks reuse the
                // panel and point it at the current item's user.
                if (giftView != null) {
                    giftView.ChangeChatItem(currentPeng.getUserId());
                    giftView.show();
                } else {
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                        okGoError(-1, getString(R.string.net_error_tip), 3011);
                        return;
                    }
                    try {
                        JSONObject param = new JSONObject();
                        httpRequester.sendCommand(3011, param, false, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 3011);

                    }

                }
                break;
            case R.id.follow:
                if(currentPeng == null)return;
                int follow_userId = currentPeng.getUserId();
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    okGoError(-1, getString(R.string.net_error_tip), 3000);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("watchAction", 1);
                    jsonObject.put("", follow_userId);
                    // Follow request with watchAction 1 for the current item's user; on success
                    // okGoSuccess disables the button and marks the item as watched.
                    httpRequester.sendCommandAsync(3000, jsonObject, false, MainPengFragment.this,follow_userId, 8000);

                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 3000);

                }
                break;
            case R.id.invite:
                if(currentPeng == null)return;
                // The button stays disabled until the task posted 300 ms later runs.
                rootView.findViewById(R.id.invite).setEnabled(false);
                handler.postDelayed(new EnableInviteTask(MainPengFragment.this), 300);
                // Call type 2 is sent as "type" 1 in the call request built by onVisible.
                callType = 2;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above the result arrives through onPermissionGranted,
                    // onPermissionDenied or onPermissionRationale, each of which rechecks both
                    // permissions before calling onVisible.
                    requestPermissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
                } else {
                    boolean recordPermission = AudioPermission.requestAudioPermission(getActivity(), true);
                    // Camera permission is requested only if audio permission was granted, because
                    // of the short-circuit &&.
                    boolean cameraPermission = recordPermission && CameraPermission.requestCameraPermission(getActivity(), true);
                    //检查权限
                    if(!recordPermission || !cameraPermission){
                        return;
                    }
                    //发起通话
                    onVisible();
                }
                break;
            case R.id.msg:
                if(currentPeng == null)return;
                int userId = currentPeng.getUserId();
                // Messaging one's own item is refused with a toast.
                if(userId == AppStatus.getInstance().getDataManager().getUserId()){
                    CommonUtils.showToast(getString(R.string.do_own), Toast.LENGTH_SHORT);
                    return;
                }
                Intent chatIntent = new Intent(getContext(), ChatActivity.class);
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                chatIntent.putExtra("chatType", TIMConversationType.C2C);
                // The chat peer is addressed by the user id turned into a string.
                chatIntent.putExtra("userName", "" + currentPeng.getUserId());
                chatIntent.putExtra("userNick", currentPeng.getUserNick());
                chatIntent.putExtra("userHeadUrl", currentPeng.getHeadImg());
                chatIntent.putExtra("userAuth", currentPeng.getIsAuth());
                startActivity(chatIntent);
                break;

        }

    }

    /**
     * Runs from the delayed post in onClick; thumbImage was checked non-null before posting.
     */
    private void hideThumb() {
        thumbImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends call request 6004 for the current item's user with "source" 1; currentPeng must be
     * non-null, which the invite click checks before the permission flow begins.
     */
    private void onVisible() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 6004);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", currentPeng.getUserId());
            // callType 2 gives "type" 1; any other call type gives 2.
            jsonObject.put("type", callType == 2 ? 1 : 2);
            jsonObject.put("source", 1);
            httpRequester.sendCommand(6004, jsonObject, true, this);

        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6004);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On pause the thumbnail covers the surface again and the play button shows; resuming the
     * fragment does not restart playback, only the play button does.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(player != null) {
            if(thumbImage != null) {
                thumbImage.setVisibility(View.VISIBLE);
            }
            if(player.isPlaying()){
                player.pause();
            }
            paused = true;
            if(playButton != null){
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Releases the request client and removes every pending handler task before the player is
     * stopped and destroyed, so none of the delayed tasks posted by this fragment run afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpRequester != null) {
            httpRequester.release();
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }

    }

    /**
     * Dispatches on the request code given when the request was sent; the feed, call, gift-list
     * and follow responses each update the view.
     */
    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestCode, Object tag) {
        switch (requestCode) {
            case 6002:
            case 10004:
                JSONObject video = jsonObject.optJSONObject("video");
                // optInt gives 0 when "lockTime" is missing, so an item without it is never
                // locked.
                int lockTime = jsonObject.optInt("lockTime");
                // Only a "video" object that contains "videoId" adds an item; any other response
                // leaves the feed unchanged.
                if (video != null && video.has("videoId")) {
                    if(recyclerView.getVisibility() == View.GONE){
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    adapter.addItem(new PengItem(video));
                    // The lock applies only when lockTime is positive, VIP state is not 1 and
                    // audit status is 0. For example, lockTime 30, VIP state 0 and audit 0 show
                    // the VIP layer with the timer based at 30 seconds and hold playback.
                    if(lockTime > 0 && AppStatus.getInstance().getDataManager().getVipState() != 1&& AppStatus.getInstance().getDeviceTokenStore().getAuditStatus() == 0 ){
                        vipLayout.setVisibility(View.VISIBLE);
                        timerView.setBaseSeconds(lockTime);
                        playButton.setVisibility(View.VISIBLE);
                        paused = true;
                        if(!firstLoad) {
                            // After the first load the player is paused 500 ms later; on the first
                            // load FirstLoadRunnable, posted just below, runs instead.
                            handler.postDelayed(new PausePlayerTask(this), 500);
                        }
                    }
                    if(firstLoad){
                        firstLoad = false;
                        handler.postDelayed(new FirstLoadRunnable(this), 500);
                    }
                }
                break;

            case 6004:
                // Missing fields fall back to these defaults; isPayer defaults to 1, which leads
                // to the confirmation dialog unless the audit status is 1.
                int recordId = jsonObject.optInt("recordId", 0);
                String emqUserName = jsonObject.optString("emqUserName", "");
                String emqPassword = jsonObject.optString("emqPassword", "");
                int trtc_cost = jsonObject.optInt("price", 0);
                int trtc_ispayer = jsonObject.optInt("isPayer", 1);
                TRTCParam param = new TRTCParam();
                param.setUserid_from(currentPeng.getUserId());
                param.setNick_from(currentPeng.getUserNick());
                param.setHeadurl_from(currentPeng.getHeadImg());
                param.setTrtc_cost(trtc_cost);
                param.setTrtc_ispayer(trtc_ispayer);
                param.setTrtc_callType(callType);
                param.setEmqUserName(emqUserName);
                param.setEmqPassword(emqPassword);
                param.setRecordId(recordId);

                // The call starts at once when isPayer is 2 or the audit status is 1; otherwise
                // the user first confirms a dialog showing the item's video price, not the "price"
                // from this response.
                if(trtc_ispayer == 2 || AppStatus.getInstance().getDeviceTokenStore().getAuditStatus() == 1) {
                    CallV2Activity.startCall(getActivity(), callType, param);
                } else {
                    NotifyDialog notifyDialog = new NotifyDialog();
                    String confirmTip = String.format(getString(R.string.confirm_video), currentPeng.getVideoPrice());
                    notifyDialog.showWithButtons(getString(R.string.tip_title), confirmTip, getString(R.string.cancel), getString(R.string.ok), getChildFragmentManager(), new CancelClickListener(this), new ConfirmClickListener(this, param));
                }
                break;

            case 3011:
                // The gift panel is built once from the returned list and kept in giftView for
                // later gift clicks.
                giftView = new SendGiftView(getActivity(), rootView, jsonObject, currentPeng.getUserId(), getFragmentManager(), 2, this, 0);
                giftView.show();
                break;
            case 3000:
                CommonUtils.showToast(getString(R.string.follow_success), Toast.LENGTH_SHORT);
                // Disabling the button and marking the item watched keeps a second follow from
                // being sent for it.
                followButton.setEnabled(false);
                currentPeng.setIsWatch(1);
                break;

            case -1:
            default:
                break;
        }

    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int requestCode) {
        // Code -6000 on call request 6004 opens a dialog whose confirm button starts a gold
        // purchase; any other non-empty message is shown as a toast, and an empty message gives a
        // generic service error.
        if (!TextUtils.isEmpty(errorMsg)) {
            if(errorCode == -6000 && requestCode == 6004){
                //余额不足
                new NotifyDialog()
                        .showWithButtons(getString(R.string.warning), getString(R.string.gold_inadequate), getString(R.string.cancel), "", getFragmentManager(), MainPengFragment::onDialogCancel, this::onRechargeClick);

            }else{
                CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
            }

        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Cancel listener for the low-balance dialog; it takes no action of its own.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {

    }

    /**
     * Starts the gold purchase flow from the low-balance dialog.
     */
    private void onRechargeClick(DialogInterface dialog, int which) {
        PayPresenter payHelp = new PayPresenter(getActivity());
        payHelp.buyGold();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful result for request code 66 the VIP lock layer is hidden; the paused
        // player and the play button stay as they are.
        if(resultCode == Activity.RESULT_OK && requestCode == 66) {
            //购买VIP成功
            if(vipLayout.getVisibility() == View.VISIBLE){
                vipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int num) {

    }

    @Override
    protected final void onPermissionRationale() {
        boolean result = com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        if (result) {
            onVisible();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionGranted() {
        // Same recheck as in onPermissionRationale: the call proceeds only when both permissions
        // are held.
        boolean result = com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        if (result) {
            onVisible();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionDenied() {
        // Rechecks as well, so the call proceeds if both permissions are held despite this
        // callback.
        boolean result = com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        if (result) {
            onVisible();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    // Shows the thumbnail of the item at the given position again and stops playback
    void stopVideo(int position) {
        // getChildAt indexes the views attached now, not adapter positions; an index out of range
        // gives null, and then nothing is stopped.
        View itemView = recyclerView.getChildAt(position);
        if (itemView != null) {
            ImageView thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            itemView.findViewById(R.id.videoView);
            // Fades the thumbnail back to full opacity over 200 ms while the shared player stops.
            thumb.animate().alpha(1.0F).setDuration(200L).start();
            if (player != null) {
                player.stop();
            }
        }
    }

    /**
     * Treats child 0, the first attached view, as the current page; its thumbnail becomes
     * thumbImage, which the play click and onPause then use.
     */
    void playVideo() {
        View itemView = recyclerView.getChildAt(0);
        if (itemView != null) {
            SurfaceView surfaceView = (SurfaceView) itemView.findViewById(R.id.videoView);
            thumbImage = (ImageView) itemView.findViewById(R.id.img_thumb);
            thumbImage.setVisibility(View.VISIBLE);
            // The loading view's drawable must be an AnimationDrawable, or this cast throws a
            // ClassCastException.
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingView.getDrawable()).start();
            // hide and show the surface so the new callback receives its creation
            surfaceView.setVisibility(View.GONE);
            // The callback receives this fragment and the surface that playback on this page uses.
            surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(this, surfaceView));
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the play button and the loading indicator; the null check covers a loading view with
     * no drawable.
     */
    void hidePlayLoading() {
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
        if (animation != null) {
            animation.stop();
        }
    }

}
