/*
 * Runs one audio or video call screen for both sides: the caller, launched with CallId 0, and the
 * callee. initData reads the intent extras, starts a timeout timer, creates the CallPresenter and
 * a C2C ChatPresenter on the peer's user id, and binds either the video or the audio controls. It
 * also plays a looping ring, and on the caller side it starts the call. Call signals arrive as IM
 * messages in addMessage, and their trtc_action codes drive entering or leaving the room. The
 * presenter reports back through callbacks such as onStart2 when connected, onStop2, and the mute,
 * camera and speaker changes. The isConnected flag decides whether a hang-up button withdraws the
 * invite or asks to quit a live call.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.BaseMvpActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.common.view.gift_doublehit.GiftView;
import com.lordenia.liveabroad.core.GiftEffect;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.GiftItemIm;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.presenter.CallPresenter;
import com.lordenia.liveabroad.callback.TrtcRoomCallback;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.PicassoUtils;
import com.lordenia.liveabroad.utils.audio.SoundPlayer;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CallV2Activity extends BaseMvpActivity<CallPresenter> implements View.OnClickListener, TrtcRoomCallback<CallPresenter>, SendGiftSuccessView, ChatUiCallback {
    private int hostId;
    private int callId;
    /**
     * 2 selects the video layout and any other value selects the audio layout; the value defaults
     * to 2 when the extra is missing.
     */
    private int callType;
    /**
     * The other party's details from the "ToUserInfo" extra. Its getUserid_from value is the chat
     * peer, and its payer flag and cost drive what is shown on screen.
     */
    TRTCParam toUserInfo;

    // 状态
    private boolean isHost = false;
    /**
     * Set to true only in onStart2; it switches the hang-up buttons from cancel or refuse to the
     * quit dialog.
     */
    private boolean isConnected = false;

    // 控件
    private TRTCVideoViewLayout videoViewLayout;
    private ImageView cameraButton;
    private ImageView muteButton;
    private ImageView speakerButton;

    //计时器
    private Chronometer callTimer;
    // 收益
    private TextView incomeText;
    private TextView coinText;
    private GiftView giftView;
    private SendGiftView sendGiftView;
    private ImageView giftContentImage;
    private ChatPresenter conversation;

    // 音乐播放器
    private SoundPlayer mediaPlayer;

    /**
     * Started in initData. It is cancelled and set to null when the callee accepts, when any
     * signal of type 31 arrives, and in onDestroy; setting it to null lets later null checks skip
     * a second cancel.
     */
    private CountDownTimer countDownTimer;

    private static void onDialogNoop(DialogInterface dialog, int which) { // No operation - placeholder for dismiss
    }

    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    protected final boolean hasTitleBar() {
        return false;
    }

    @Override
    protected final boolean hasBackButton() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        // Besides returning the layout, this hides the title, makes the window fullscreen and
        // keeps the screen on for the call. requestWindowFeature only works before the content
        // view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_call;
    }

    @Override
    protected final void initData() {
        Intent intent = getIntent();
        toUserInfo = (TRTCParam) getIntent().getSerializableExtra("ToUserInfo");
        this.hostId = intent.getIntExtra("HostId", 0);
        this.callId = intent.getIntExtra("CallId", 0);
        this.callType = intent.getIntExtra("CallType", 2);

        // 如果是主叫方则弹出提示， 如果被叫方只显示接听与拒绝
        this.isHost = (this.callId == 0);
        if (isHost) {
            // 倒计时
            countDownTimer = new CallTimeoutTimer(this, 30000, 1000);
        } else {
            countDownTimer = new CallTimeoutTimer2(this, 27000, 1000);
        }
        countDownTimer.start();


        // toUserInfo must be present from here on; it is dereferenced for the conversation id and
        // the labels, so a missing extra fails inside initData.
        this.presenter = new CallPresenter(this, this, toUserInfo, this.callType);
        this.giftContentImage = findViewById(R.id.ivGiftContent);
        this.videoViewLayout = (TRTCVideoViewLayout) findViewById(R.id.av_root_view);
        this.cameraButton = findViewById(R.id.avchat_close_camera);
        this.speakerButton = findViewById(R.id.avchatAudioSpeakerBtn);
        this.giftView = findViewById(R.id.giftViewVideo);
        // The view count is set before init().
        this.giftView.setViewCount(2);
        this.giftView.init();
        // Observes the one-to-one conversation with the peer; incoming messages arrive in
        // addMessage until stopObserving runs in onDestroy.
        this.conversation = new ChatPresenter(this, "" + toUserInfo.getUserid_from(), TIMConversationType.C2C);
        this.conversation.startObserving();

        // The waiting screen's avatar images load only when a head URL exists; the audio branch
        // below loads its avatar without this check.
        if (!TextUtils.isEmpty(toUserInfo.getHeadurl_from())) {
            PicassoUtils.loadUrlWithPlaceholder(this, (ImageView) findViewById(R.id.bgUserHeader), toUserInfo.getHeadurl_from(), R.drawable.call_bg_port);
            GlideUtils.loadPlaceholderImage(this, toUserInfo.getHeadurl_from(), (ImageView) findViewById(R.id.delayUserHeader));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_refuse), (ImageView) findViewById(R.id.delayRefuse));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_receive), (ImageView) findViewById(R.id.delayReceive));
        }

        ((TextView) findViewById(R.id.delayUserNick)).setText(toUserInfo.getNick_from());
        ((TextView) findViewById(R.id.delayNotify)).setText((this.isHost ? getString(R.string.avchat_wait_recieve) : getString(this.callType == 2 ? R.string.avchat_video_call_request : R.string.avchat_audio_call_request)));

        // The cost line appears only on the callee side, and only when the peer's payer flag is 1
        // and the cost is positive.
        if (!isHost && toUserInfo.getTrtc_ispayer() == 1 && toUserInfo.getTrtc_cost() > 0) {
            ((TextView) findViewById(R.id.delayCost)).setText(String.format(getString(R.string.chat_delay_coin), toUserInfo.getTrtc_cost()));
        }

        // muteButton, callTimer, incomeText and coinText are bound to the widgets of the chosen
        // mode, so later callbacks update only the layout in use.
        if (this.callType == 2) {
            this.muteButton = findViewById(R.id.avchat_video_mute);
            this.callTimer = findViewById(R.id.userTimeVideo);
            this.incomeText = findViewById(R.id.lay_income_video);
            this.coinText = findViewById(R.id.coinHasTextVedio);
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_coin_has), (ImageView) findViewById(R.id.ivCoins));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_recharge_btn), (ImageView) findViewById(R.id.ivRecharge));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_gift_btn), (ImageView) findViewById(R.id.ivGift));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.avchat_video_switch_camera_pressed), (ImageView) findViewById(R.id.avchat_switch_camera));
            findViewById(R.id.avchat_close_camera).setBackgroundResource(R.drawable.avchat_close_camera_bg);
            findViewById(R.id.avchat_video_mute).setBackgroundResource(R.drawable.avchat_mute_bg);
            findViewById(R.id.avchat_video_logout).setBackgroundResource(R.drawable.chat_close);
        } else {
            this.muteButton = findViewById(R.id.avchatAudioMuteBtn);
            this.callTimer = findViewById(R.id.userTimeAudio);
            this.incomeText = findViewById(R.id.incomeAudio);
            this.coinText = findViewById(R.id.coinHasText);
            this.muteButton.setBackgroundResource(R.drawable.avchat_mute_selector);
            this.speakerButton.setBackgroundResource(R.drawable.avchat_speader_selector);
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_refuse), (ImageView) findViewById(R.id.ivRefuse));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_coin_has), (ImageView) findViewById(R.id.avCoins));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_recharge_btn), (ImageView) findViewById(R.id.avRecharge));
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.chat_gift_btn), (ImageView) findViewById(R.id.avGift));
            PicassoUtils.loadUrlWithPlaceholder(this, (ImageView) findViewById(R.id.bgUserHeaderAudio), toUserInfo.getHeadurl_from(), R.drawable.call_bg_port);
            GlideUtils.loadPlaceholderImage(this, toUserInfo.getHeadurl_from(), (ImageView) findViewById(R.id.userHeaderAudio));
            ((TextView) findViewById(R.id.userNickAudio)).setText(toUserInfo.getNick_from());
        }

        this.coinText.setText(String.valueOf(AppStatus.getInstance().getMDataManager().getCoins()));
        this.incomeText.setText(String.format(getString(R.string.call_income_now), 0));
        // Income stays hidden when the peer's payer flag is 1; otherwise it starts at 0 and is
        // updated by onModeChanged.
        if (this.toUserInfo.getTrtc_ispayer() == 1)
            this.incomeText.setVisibility(View.GONE);

        mediaPlayer = SoundPlayer.getInstance(this);
        // The ring loops until it is stopped in onStart2, by action 1004, in onStop or in
        // onDestroy; each of these sets mediaPlayer to null so the others skip it.
        mediaPlayer.play(R.raw.wx_vedio, true);

        // The caller cannot accept its own call, so the accept button is hidden and the call
        // starts at once. The callee waits for a tap on delayReceive.
        if (this.isHost) {
            findViewById(R.id.delayReceive).setVisibility(View.GONE);
            presenter.startCall();
        }

        // Buttons from both the video and the audio layouts are wired to onClick, whichever layout
        // is in use.
        setDebouncedClick(findViewById(R.id.giftLayVedio), this);
        setDebouncedClick(findViewById(R.id.recharegeLayVedio), this);
        setDebouncedClick(findViewById(R.id.avchat_switch_camera), this);
        setDebouncedClick(findViewById(R.id.avchat_close_camera), this);
        setDebouncedClick(findViewById(R.id.avchat_video_mute), this);
        setDebouncedClick(findViewById(R.id.avchat_video_logout), this);
        setDebouncedClick(findViewById(R.id.muteLay), this);
        setDebouncedClick(findViewById(R.id.refuseLay), this);
        setDebouncedClick(findViewById(R.id.speakerLay), this);
        setDebouncedClick(findViewById(R.id.recharegeLayAudio), this);
        setDebouncedClick(findViewById(R.id.giftLayAudio), this);
        setDebouncedClick(findViewById(R.id.delayRefuse), this);
        setDebouncedClick(findViewById(R.id.delayReceive), this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Marks the peer conversation read each time the screen leaves the foreground.
        if (this.conversation != null) {
            this.conversation.markAsRead();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops the ring once the screen is no longer visible.
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Back presses are swallowed, so the screen ends only through the hang-up buttons or call
     * signals.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuseLay:
            case R.id.avchat_video_logout:
            case R.id.delayRefuse:
                // Before the call connects, the caller sends a cancel and closes, while the callee
                // sends reply code 2 and does not close here. After the call connects, a dialog
                // asks first, and its OK button runs onQuitConfirmed.
                if (!isConnected) {
                    if (this.isHost) {
                        this.presenter.getChatRecord().sendCallCancel(this.callType, this.toUserInfo);
                        finish();
                    } else {
                        this.presenter.sendReply(2, this.toUserInfo);
                    }
                } else {
                    NotifyDialog notifyDialog = new NotifyDialog();
                    notifyDialog.showWithButtons(
                            "", getString(R.string.tip_call_quit), getString(R.string.cancel), getString(R.string.ok),
                            getSupportFragmentManager(),
                            (dialog, which) -> onDialogNoop(dialog, which),
                            (dialog, which) -> onQuitConfirmed(dialog, which));
                }
                break;
            case R.id.muteLay:
            case R.id.avchat_video_mute:
                presenter.toggleMute();
                break;
            case R.id.speakerLay:
                presenter.toggleSpeaker();
                break;
            case R.id.delayReceive:
                // On API 23+ the result comes back through onExtraInit or
                // onPermissionDenied. Below 23, both helper checks must pass before connecting.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                } else if (AudioPermission.requestAudioPermission(this, true) && CameraPermission.requestCameraPermission(this, true)) {
                    startCallConnection();
                }
                break;
            case R.id.giftLayVedio:
            case R.id.giftLayAudio:
                // The gift panel exists only after onMessageReceived has built it; until then,
                // this tap calls presenter.cancelCall().
                if (sendGiftView != null) {
                    sendGiftView.show();
                } else presenter.cancelCall();
                break;
            case R.id.recharegeLayVedio:
            case R.id.recharegeLayAudio:
                new PayPresenter(this).buyGold();
                break;
            case R.id.avchat_switch_camera:
                presenter.switchCamera();
                break;
            case R.id.avchat_close_camera:
                presenter.toggleCamera();
                break;
        }
    }

    /**
     * Sends the call duration through onDestroy2 before exitRoom, while the chronometer still
     * shows the live duration.
     */
    private void onQuitConfirmed(DialogInterface dialog, int which) {
        onDestroy2();
        presenter.exitRoom();
    }

    /**
     * Cancels the timeout before sending reply code 1, so the timer cannot fire after the callee
     * has accepted.
     */
    private void startCallConnection() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        presenter.sendReply(1, this.toUserInfo);
    }

    @Override
    protected final void onExtraInit() {
        // Both permission callbacks apply the same check: if camera and microphone are both
        // granted, the call connects; if either is missing, the denied dialog lists both.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            startCallConnection();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionDenied(List<String> dels) {
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            startCallConnection();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is checked for null because onDestroy may run before initData has set it,
        // or after another path has already released it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (this.conversation != null)
            this.conversation.stopObserving();
        if (this.videoViewLayout != null)
            this.videoViewLayout.release();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onMuteChanged(boolean enable) {
        if (enable) {
            // The button's selected state mirrors the flag the presenter reports.
            muteButton.setSelected(true);
        } else {
            muteButton.setSelected(false);
        }
    }

    @Override
    public final void onCameraChanged(boolean enable) {
        if (enable) {
            cameraButton.setSelected(true);
        } else {
            cameraButton.setSelected(false);
        }
    }

    @Override
    public final void onSpeakerChanged(boolean enable) {
        if (enable) {
            speakerButton.setSelected(true);
        } else {
            speakerButton.setSelected(false);
        }
    }

    /**
     * Runs when the call connects. It stops the ring, marks the call connected, starts the
     * chronometer from zero, and swaps the waiting layout for the layout of the call type.
     */
    @Override
    public final void onStart2() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }

        isConnected = true;
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.start();

        findViewById(R.id.delayLay).setVisibility(View.GONE);
        if (this.callType == 2) {
            findViewById(R.id.audioLay).setVisibility(View.GONE);
            findViewById(R.id.videoLay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.videoLay).setVisibility(View.GONE);
            findViewById(R.id.audioLay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStop2() {
        finish();
    }

    @Override
    public final void onMessageReceived(JSONObject messageJson) {
        // A new panel is built from the received JSON each time, replacing any earlier one; it is
        // shown at once and reopened by the gift buttons.
        this.sendGiftView = new SendGiftView(this, findViewById(R.id.parentLayout), messageJson, this.toUserInfo.getUserid_from(), getSupportFragmentManager(), 2, this, 0);
        this.sendGiftView.show();
    }

    @Override
    public final void onPause2() {
        // Resetting the base to the current time restarts the displayed duration from 00:00.
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.start();
    }

    @Override
    public final void onModeChanged(int coin) {
        // Formats the call_income_now string with the coin value supplied by the presenter.
        this.incomeText.setText(String.format(getString(R.string.call_income_now), coin));
    }

    @Override
    public final void onResume2() {
        // Rereads the balance from the data manager, for example after a recharge.
        this.coinText.setText(String.format("%s", String.valueOf(AppStatus.getInstance().getMDataManager().getCoins())));
    }

    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int number) {

    }

    @Override
    public final void onDestroy2() {
        // Only the caller sends a duration, and only after connecting, using the chronometer text
        // such as "03:25". A call that is cancelled or refused before connecting sends nothing.
        if (this.presenter != null && this.presenter.getChatRecord() != null && isHost && isConnected) {
            this.presenter.getChatRecord().sendCallDuration(callTimer.getText().toString(), toUserInfo);
        }
    }

    @Override
    public final void addMessages(List<TIMMessage> msgs) {
    }

    @Override
    public final void addMessage(TIMMessage msg) {
        if (msg == null) return;

        ImCustomMessage customMessage = new ImCustomMessage(msg);
        // Gift messages play their animation whatever the sender, including this user's own.
        if (customMessage.getType3() == 1) {
            GiftItemIm giftItemIm = new GiftItemIm(msg.getSender(), customMessage);
            this.giftView.addGift(giftItemIm);
            // The gift_custom_id of the resulting ImLvbItem picks the icon that GiftEffect shows
            // in giftContentImage.
            ImLvbItem imLvbItem = com.alibaba.fastjson.a_2.a(customMessage.getParam().toString(), ImLvbItem.class);
            int gift_id = imLvbItem.getGift_custom_id();
            StringBuilder sb = new StringBuilder();
            sb.append("gift_if : ");
            sb.append(gift_id);
            GiftEffect.showGiftIcon(gift_id, this.giftContentImage, this);
        }

        // This user's own messages are skipped so that its own signals do not change its own call
        // state.
        if (!msg.getSender().equals(String.valueOf(AppStatus.getInstance().getMDataManager().getUserId())))
        {
            String extractedData = ImCustomMessage.extractData(msg);
            if (extractedData == null) return;

            try {
                JSONObject jsonObject = new JSONObject(extractedData);

                String param = jsonObject.optString("param");
                if (param == null) return;

                // A missing or malformed param makes the JSONObject constructor throw; the catch
                // below logs the error and drops the message.
                JSONObject jsonParam = new JSONObject(param);

                // Only type 31 is handled; any other value, including 0 when the key is absent, is
                // ignored.
                switch (jsonParam.optInt("system_info_type", 0)) {
                    case 31:
                        // Any type-31 signal stops the timeout before its action is handled.
                        if (this.countDownTimer != null) {
                            this.countDownTimer.cancel();
                            this.countDownTimer = null;
                        }
                        TRTCParam trtcParamMsg = com.alibaba.fastjson.a_2.a(param, TRTCParam.class);
                        // Action 1000 passes the invite to the chat record. Actions 1001, 1002,
                        // 1003 and 2001 show their string and close the screen. Action 1004 stops
                        // the ring and enters the room. Action 2000 shows the end message and
                        // exits the room. Unknown codes are ignored.
                        switch (trtcParamMsg.getTrtc_action()) {
                            case 1000:
                                // If the presenter or its chat record is missing, the invite is
                                // dropped without any message.
                                if (this.presenter == null || this.presenter.getChatRecord() == null)
                                    break;
                                this.presenter.getChatRecord().handleInvite(this.toUserInfo);
                                break;
                            case 1001:
                                showError(getString(R.string.cancel_video_invitation));
                                finish();
                                break;
                            case 1002:
                                showError(getString(R.string.she_is_in_busy));
                                finish();
                                break;
                            case 1003:
                                showError(getString(R.string.request_reply_refuse));
                                finish();
                                break;
                            case 1004:
                                if (this.mediaPlayer != null) {
                                    this.mediaPlayer.stop();
                                    this.mediaPlayer = null;
                                }
                                this.presenter.enterRoom(this.hostId, this.callType);
                                break;
                            case 2000:
                                showError(getString(R.string.call_end));
                                this.presenter.exitRoom();
                                break;
                            case 2001:
                                showError(String.format(getString(R.string.tip_call_error), 2001));
                                finish();
                                break;
                        }

                        break;
                }
            } catch (Exception e) {
                // Parse errors are only logged, so a bad signal leaves the call state as it was.
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void removeMessage(int index) {
    }

    @Override
    public final void insertMessage(int index, TIMMessage msg) {
    }

    @Override
    public final void updateMessage(TIMMessage msg) {
    }

    @Override
    public final void clearMessages() {

    }

    @Override
    public final void refreshList() {

    }

    @Override
    public final void scrollToBottom() {

    }

    @Override
    public final boolean isRunning() {
        return this.isHost;
    }

    @Override
    public final TRTCVideoViewLayout getVideoLayout() {
        return videoViewLayout;
    }


    @Override
    public final void hideLoading4() {

    }


    /**
     * 开始通话
     */
    public static void startCall(Activity activity, int callType, TRTCParam param) {
        // Launches the caller side. HostId is the current user's id and CallId is 0, which makes
        // isHost true; the call type is also written into param. The activity starts with request
        // code 999.
        Intent intent = new Intent();
        intent.setClass(activity, CallV2Activity.class);
        intent.putExtra("HostId", AppStatus.getInstance().getMDataManager().getUserId());
        intent.putExtra("CallId", 0);
        intent.putExtra("CallType", callType);
        param.setTrtc_callType(callType);
        intent.putExtra("ToUserInfo", param);
        StringBuilder sb = new StringBuilder();
        sb.append("HostId=");
        sb.append(AppStatus.getInstance().getMDataManager().getUserId());
        sb.append("\nCallId=");
        sb.append(0);
        sb.append("\nCallType=");
        sb.append(callType);
        sb.append("\nToUserInfo=");
        sb.append(param.toString());
        activity.startActivityForResult(intent, 999);
    }

    /**
     * 开始通话
     */
    public static void startCallFromIntent(Context activity, int hostId, int callId, int callType, TRTCParam param) {
        // Launches from any Context with the given ids. It uses startActivity without a request
        // code and does not write the call type into param.
        Intent intent = new Intent();
        intent.setClass(activity, CallV2Activity.class);
        intent.putExtra("HostId", hostId);
        intent.putExtra("CallId", callId);
        intent.putExtra("CallType", callType);
        intent.putExtra("ToUserInfo", param);
        StringBuilder sb = new StringBuilder();
        sb.append("HostId=");
        sb.append(AppStatus.getInstance().getMDataManager().getUserId());
        sb.append("\nCallId=");
        sb.append(callId);
        sb.append("\nCallType=");
        sb.append(callType);
        sb.append("\nToUserInfo=");
        sb.append(param.toString());
        activity.startActivity(intent);
    }
}
