/*
 * Runs a one-to-one chat screen on the Tencent IM SDK. initView reads the peer's identity from the
 * launching intent, builds the title bar, input panel and message list, and starts a ChatPresenter
 * that hands messages back through the ChatView methods. It also sends a request through ApiClient
 * whose reply fills the price and permission fields. Every server reply arrives in okGoSuccess or
 * okGoError, keyed by the api type number passed to sendCommand or uploadFileWithCommand, and the
 * prices it stores later gate text sending and call starts. Images are uploaded first, and the
 * returned url is sent as a custom IM message. Calls need camera and audio permission before the
 * call request goes out, and its reply leads to CallV2Activity.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hktbay.myshow.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.activity.BaseTakePhotoActivity;
import com.lordenia.liveabroad.activity.ImagePreviewActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.ChatCallbackListener;
import com.lordenia.liveabroad.chat.callback.ChatMessageListener;
import com.lordenia.liveabroad.chat.callback.ChatPayListener;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.dialog.BuyVipChatDialog;
import com.lordenia.liveabroad.dialog.FragmentDialogDaShang;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.PopupWindowHelper;
import com.lordenia.liveabroad.dialog.ReportDialog;
import com.lordenia.liveabroad.dialog.SecretMsgDialog;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.entityBus.MessageImageEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.lordenia.liveabroad.utils.MemoryCacheUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements all these listener interfaces so ApiClient, the presenter, the dialogs and the
 * split-out helper listeners all call back into this one instance, which keeps the shared state in
 * its fields.
 */
public class ChatActivity extends BaseTakePhotoActivity implements View.OnClickListener, ChatCallbackListener, ChatMessageListener, OkGoCallback, ChatPayListener, SendGiftSuccessView, ChatView {
    /**
     * Built from the reply to api type 3011 the first time the gift tool is used, then reused, so
     * the gift data is fetched only once per screen.
     */
    private SendGiftView sendGiftView;
    /**
     * 与谁聊天
     */
     String userName;

    /**
     * 用户身份认证状态
     */
    private int userAuth = 0;


    //对方头像与昵称
    private String userHeadUrl, userNick;

    /**
     * Kept oldest first: history pages are inserted at index 0 and live messages are appended.
     * Context menu positions index straight into this list, so it must stay in step with the
     * adapter.
     */
    List<BaseMessageItem> messages = new ArrayList<>();

    /**
     * 聊天对象的类型
     */
    private TIMConversationType chatType;

    private TitleViewCommon titleView;
    Button blacklistButton;
    private ChatMessageAdapter messageAdapter;
    private ListView messageList;
    ChatInput chatInput;

    private TextView goldLevelView, diamondLevelView;
    private PopupWindowHelper popupWindowHelper;
    private VoiceSendingView voiceSendingView;
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    /**
     * Set from the 3012 reply; while it is 1, every updateMessage call also sends api type 3013.
     */
    private int isSystem = 0; //是否系统消息
    private ApiClient apiClient;
    /**
     * Filled from the 3012 reply. A msgChatPrice above zero is shown on the input panel and is
     * sent as the gold value with api type 7001.
     */
    private int msgChatPrice, giftPrice, permission;
    /**
     * videoPrice and voicePrice stay at -1 until the 3012 reply lands. Text sending, video calls
     * and voice calls all refuse to run while the price they check is negative.
     */
    int videoPrice = -1;
    private int voicePrice = -1;
    private Handler handler = new Handler();
    /**
     * Set from the 3012 reply; only when it is 1 does updateMessage consider sending api type
     * 3014.
     */
    private int isReply = 0;
    /**
     * Newest message time seen, in the seconds that TIMMessage.timestamp gives. It is compared
     * with the start of today, so api type 3014 goes out at most once per day.
     */
    private long lastMessageTime = 0;


    ChatPresenter presenter;

    /**
     * 2 for a video call and 1 for a voice call. It is set before permissions are requested, so
     * requestCallInfo and the 6004 reply both know which kind of call to place.
     */
    int callMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected final void initView() {
        super.initView();
        // The layout is set here, after the base initView, and every findViewById below depends on
        // it.
        setContentView(R.layout.im_activity_chat);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These extras are read before the presenter and adapter are built, because both take
        // userName, chatType or userHeadUrl.
        chatType = (TIMConversationType) getIntent().getSerializableExtra("chatType");
        userName = getIntent().getStringExtra("userName");
        userNick = getIntent().getStringExtra("userNick");
        userHeadUrl = getIntent().getStringExtra("userHeadUrl");
        userAuth = getIntent().getIntExtra("userAuth", 0);
        apiClient = new ApiClient(this, this);

        titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
                userNick, null, false, true, true, false, getString(R.string.forbid));
        titleView.getTextView().setTextColor(getResources().getColor(R.color.gray_first));
        titleView.getLeftLayout().setOnClickListener(this);
        titleView.getTitleShadow().setVisibility(View.GONE);
        goldLevelView = findViewById(R.id.tvUserGoldLevel);
        diamondLevelView = findViewById(R.id.tvUserDiamondLevel);
        blacklistButton = titleView.getRightButton();
        blacklistButton.setOnClickListener(this);
        findViewById(R.id.tipLay).setOnClickListener(view->showReportDialog(view));

        chatInput = findViewById(R.id.input_panel);
        // userName goes through ChecksumTable.toIntOrDefault with fallback 0, the same conversion
        // used for the userIdTo field in most request bodies here.
        chatInput.setCallback(this,ChecksumTable.toIntOrDefault(userName,0));
        chatInput.setListener(new ChatToolClickListener(this));

        presenter = new ChatPresenter(this, userName, chatType);

        messageAdapter = new ChatMessageAdapter(this, R.layout.im_item_message, messages, userHeadUrl);
        messageList = findViewById(R.id.list);
        messageList.setAdapter(messageAdapter);
        // With normal transcript mode the list follows new rows only when the user is already at
        // the bottom, so reading older history is not interrupted.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        messageList.setOnTouchListener(new ChatActivityTouchListener(this));
        messageList.setOnScrollListener(new ChatScrollListener(this));
        // Without this registration onCreateContextMenu would never be called for long presses on
        // message rows.
        registerForContextMenu(messageList);

        voiceSendingView = findViewById(R.id.voice_sending);

        // Paired with stopObserving in onDestroy; the presenter reports messages through
        // addMessage, addMessages and updateMessage.
        presenter.startObserving();
        // The caller receives RESULT_OK however this screen is later closed, since nothing else
        // here sets a result.
        setResult(RESULT_OK);

        //查询是否自己的黑名单
        TIMFriendshipManager.getInstance().getBlackList(new FriendStatusCallback(this));

        // With no network the failure path runs at once with api type 3012. okGoError then shows a
        // toast and closes the screen, because prices and permissions would never load.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 3012);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userIdTo", ChecksumTable.toIntOrDefault(userName,0));
                apiClient.sendCommand(3012, jsonObject, true, (Object) this);
            } catch (Exception ex) {
                ex.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 3012);
            }
        }

        // Required for onMessageEvent to receive MessageImageEvent; the matching unregister
        // happens in onDestroy.
        registerEventBus();
    }

    /** The toast the split-out listeners show, as this screen shows its own. */
    static void showToast(ChatActivity activity, String message) {
        CommonUtils.showToast(message, Toast.LENGTH_SHORT);
    }

    private void showReportDialog(View view) {
        new ReportDialog().show(getSupportFragmentManager(), "report_dialog");
    }


    @Override
    public void onClick(View view) {
        // Handles the photo popup's three buttons, which exist only after removeMessage(1) has
        // built popupWindowHelper, plus the title bar's back and blacklist buttons.
        switch (view.getId()) {
            case R.id.fromCapture:
                popupWindowHelper.dismissPopup();
                // The popup is dismissed before the picker opens so it is not left over the camera
                // screen; the same holds for the album branch.
                MediaPickUtils.openCamera(this,getTakePhoto(),2,1,false,true,true,false,2,640,640);
                break;

            case R.id.fromAlbum:
                popupWindowHelper.dismissPopup();
                MediaPickUtils.openAlbum(this,1);
                break;

            case R.id.btnCancel:
                popupWindowHelper.dismissPopup();
                break;
            case R.id.title_left_lay:
                finish();
                break;

            case R.id.title_right_btn:
                NotifyDialog confirmDialog = new NotifyDialog();
                // The cancel and ok labels are passed in the same order as their two listeners, so
                // the blacklist action is tied to the ok button.
                confirmDialog.showWithButtons(getString(R.string.tip_title), getString(R.string.confirm_set_tips),
                        getString(R.string.cancel), getString(R.string.ok), getSupportFragmentManager(),
                        new NoopDialogClickListener(this), new BlacklistDialogListener(this));
                break;
        }
    }

    /**
     * The && short-circuits: if the audio request returns false, the camera request is not made.
     * requestCallInfo runs only when both calls return true.
     */
    final void startCallIfPermitted() {
        if (AudioPermission.requestAudioPermission(this, true)
                && CameraPermission.requestCameraPermission(this, true)) {
            requestCallInfo();
        }
    }

    @Override
    protected final void onExtraInit() {
        // onExtraSetup and onExtraResume repeat this check. Whichever one runs with both
        // permissions granted sends the call request; otherwise the denied dialog lists both
        // permissions.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            requestCallInfo();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }

    @Override
    protected final void onExtraSetup() {
        // Same permission check and outcome as onExtraInit.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            requestCallInfo();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }

    @Override
    protected final void onExtraResume() {
        // Same permission check and outcome as onExtraInit.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            requestCallInfo();
        } else {
            showPermissionDeniedDialog(this, Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // markAsRead and stopping playback run only once the inherited initialized flag is set. A
        // pause before setup finished therefore never touches a presenter that may still be null.
        if (initialized) {
            presenter.markAsRead();
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemoryCacheUtils.clearMemoryCache();
        // Each release is null-guarded because onDestroy can run on an instance whose initView
        // never completed.
        if (presenter != null) {
            presenter.stopObserving();
        }
        if (apiClient != null) {
            apiClient.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (chatInput != null) {
            chatInput.cancelPending();
        }

        unregisterEventBus();
    }

    @Override
    public final void addMessage(TIMMessage message) {
        // A null message only refreshes the adapter, so rows whose state changed are redrawn
        // without adding a new one.
        if (message == null) {
            messageAdapter.notifyDataSetChanged();
            return;
        }

        //自定义消息的话，列表不显示
        if (message.getConversation().getType() == TIMConversationType.C2C && message.getElementCount() == 1 && message.getElement(0).getType() == TIMElemType.Custom) {
            return;
        }


        // A call record with system_info_type 31 whose call kind is not handled is dropped before
        // it is wrapped.
        if (isUnsupportedCallMessage(message)) {
            return;
        }

        // Only ChatMessageItem wrappers are checked with isAllowedType, and a true answer keeps
        // the message out of the list.
        BaseMessageItem fleshMessage = ChecksumTable.wrapMessage(message);
        if (fleshMessage instanceof ChatMessageItem) {
            ImCustomMessage customMessage = new ImCustomMessage(message);
            if (((ChatMessageItem) fleshMessage).isAllowedType(customMessage)) {
                return;
            }
        }

        // The first message gets updateTime(null). Every later one is compared with the current
        // tail message, so each row's time header depends on the row before it.
        if (messages.size() == 0) {
            fleshMessage.updateTime(null);
        } else {
            fleshMessage.updateTime(messages.get(messages.size() - 1).message);
        }

        messages.add(fleshMessage);
        messageAdapter.notifyDataSetChanged();
        // Jumps to the newly appended row so the newest message is in view.
        messageList.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * Parses the message's custom data as JSON and reads its param field, which is itself JSON
     * text. Only a param with system_info_type 31 can yield true: call_custom_type 1 to 4 keeps
     * the message, and any other value or a null parse drops it. A missing param, other system
     * types and any parse error all return false. Example: param
     * {'system_info_type':31,'call_custom_type':5} returns true.
     */
    private static boolean isUnsupportedCallMessage(TIMMessage message) {
        new ImCustomMessage(message);
        String data = ImCustomMessage.extractData(message);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String param = jsonObject.optString("param");
            if (TextUtils.isEmpty(param)) {
                return false;
            }
            JSONObject paramJson = new JSONObject(param);
            if (paramJson.optInt("system_info_type") == 31) {
                TRTCParam model = JSON.parseObject(param, TRTCParam.class);
                if (model != null) {
                    switch (model.getCall_custom_type()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            return false;
                    }
                    return true;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void addMessages(List<TIMMessage> msgs) {
        // Counts the messages actually kept from this page; it becomes the scroll position at the
        // end.
        int j = 0;
        // The code treats msgs as newest first. Each kept item is inserted at index 0, so the page
        // ends up oldest first above the rows already shown. Each item's time header uses
        // msgs.get(i + 1), the next older message in the page, even if that neighbour gets
        // filtered out. The last, oldest item gets null.
        for (int i = 0; i < msgs.size(); i++) {
            BaseMessageItem fleshMessage = ChecksumTable.wrapMessage(msgs.get(i));

            //判断是否已删除
            if (msgs.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }

            if (fleshMessage instanceof ChatMessageItem) {
                ImCustomMessage customMessage = new ImCustomMessage(msgs.get(i));
                if (((ChatMessageItem) fleshMessage).isAllowedType(customMessage)) {
                    continue;
                }
                if (isUnsupportedCallMessage(fleshMessage.message)) {
                    continue;
                }
            }
            //过滤掉自定义消息
            if ((msgs.get(i).getConversation().getType() == TIMConversationType.C2C && msgs.get(i).getElementCount() == 1 && msgs.get(i).getElement(0).getType() == TIMElemType.Custom)) {
                continue;
            }
            ++j;
            if (i != msgs.size() - 1) {
                fleshMessage.updateTime(msgs.get(i + 1));
                messages.add(0, fleshMessage);
            } else {
                fleshMessage.updateTime(null);
                messages.add(0, fleshMessage);
            }

            // Tracks the newest timestamp across kept history, which updateMessage uses to decide
            // whether today's 3014 request is still due.
            if (fleshMessage.message.timestamp() > lastMessageTime) {
                lastMessageTime = fleshMessage.message.timestamp();
            }
        }
        messageAdapter.notifyDataSetChanged();
        // Selecting index j, the number of rows just inserted, keeps the row that was on top
        // before the load in place. For example, with 20 kept messages, row 20 is the old first
        // row.
        messageList.setSelection(j);
    }



    @Override
    public final void clearMessageList() {
        // The adapter is not notified here, so the list view keeps the old rows until a later
        // notifyDataSetChanged.
        messages.clear();
    }

    /** ChatPresenter's form: the conversation changed and is reloaded from its newest page. */
    @Override
    public final void hideLoading4() {
        clearMessageList();
    }

    /**
     * Handles each updated message and can send up to three server requests. It sends 3014 at most
     * once a day when isReply is 1 and the sender is the current user, and 3013 whenever isSystem
     * is 1. It sends 7001 with msgChatPrice unless the custom type, the account type, VIP, chat
     * permission, or a zero price with no free letters exempts it.
     */
    @Override
    public final void updateMessage(TIMMessage message) {
        ImCustomMessage customMessage = new ImCustomMessage(message);

        if (isReply == 1) {
            // A lastMessageTime before today's start means nothing newer was seen today. Storing
            // this message's time blocks a second 3014 request the same day.
            if (lastMessageTime < CommonUtils.getTodayStartSeconds()) {
                if (message.getSender().equals(AppStatus.getInstance().getDataManager().getUserId() + "")) {
                    lastMessageTime = message.timestamp();
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        okGoError(-1, getString(R.string.net_error_tip), 3014);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("userIdTo", ChecksumTable.toIntOrDefault(userName,0));
                            apiClient.sendCommand(3014, jsonObject, false, (Object) this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            okGoError(-1, getString(R.string.data_error_tip), 3014);
                        }
                    }
                }
            }
        }


        if (isSystem == 1) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 3013);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userIdTo", userName);
                    apiClient.sendCommand(3013, jsonObject, false, (Object) this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 3013);
                }
            }
        }
        // Messages whose custom type is above zero skip the 7001 request. Text and voice sent from
        // this screen are built with type 0, so they continue.
        if (customMessage.getCustomType() > 0) {
            return;
        }

        if (AppStatus.getInstance().getDeviceTokenStore().getAccountType() == 1){
            return;
        }

        if (AppStatus.getInstance().getDataManager().getVipStatus() == 1) {
            return;
        }

        if (AppStatus.getInstance().getDataManager().getChatPermission() == 1) {
            return;
        }
        // The request is skipped only when both the price and the free letter count are zero or
        // less. A price of 0 with 3 free letters still sends, and so does a price of 10 with none.
        if (msgChatPrice <= 0 && AppStatus.getInstance().getDataManager().getFreeLetterCount() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 7001);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 3);
                jsonObject.put("userIdTo", userName);
                jsonObject.put("gold",  msgChatPrice);
                apiClient.sendCommand(7001, jsonObject, false, (Object) this);

            } catch (Exception ex) {
                ex.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 7001);
            }
        }
    }

    @Override
    public final void insertMessage(int code, TIMMessage message) {
        long msgUiqueId = message.getMsgUniqueId();

        for (BaseMessageItem item : messages) {

            if (item.message.getMsgUniqueId() == msgUiqueId) {
                switch (code) {
                    case 6011:
                        item.setSubtitle(getString(R.string.chat_content_6011));
                        messageAdapter.notifyDataSetChanged();
                        break;
                    case 80001:
                        item.setSubtitle(getString(R.string.chat_content_bad));
                        messageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public final void scrollToBottom() {
        if (TextUtils.isEmpty(chatInput.getInputText().toString().trim())) {
            CommonUtils.showToast(getString(R.string.chat_msg_empty), Toast.LENGTH_SHORT);
        } else {
            if (videoPrice < 0){
                CommonUtils.showToast(getString(R.string.excharge_activity_erro), Toast.LENGTH_SHORT);
                return;
            }
            BaseMessageItem message = new ChatMessageItem(chatInput.getInputText().toString(),ImCustomMessage.buildCustomData(0,userNick,userHeadUrl,userAuth));
            presenter.sendMessage(message.message);
            chatInput.setInputText("");
        }
    }

    @Override
    public final void refreshList() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startAnimation();
        voiceRecorder.start();
    }

    @Override
    public final void clearMessages() {
        voiceSendingView.stopAnimation();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stop();

        // A recording whose duration is under 1 is dropped with a toast; otherwise the recorder's
        // file and duration become a sound message.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(this, this.getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            BaseMessageItem message = new SoundMessageItem(voiceRecorder.getDuration(), voiceRecorder.getPath(), ImCustomMessage.buildCustomData(0,userNick,userHeadUrl,userAuth));
            presenter.sendMessage(message.message);
        }
    }


    @Override
    public final void removeMessage(int type) {
        switch (type) {
            case 1:
                // The popup is inflated and wired once, then reused on later taps.
                if (popupWindowHelper == null) {
                    View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_photo, null);
                    popupWindowHelper = new PopupWindowHelper(this, popView);
                    popView.findViewById(R.id.btnCancel).setOnClickListener(this);
                    popView.findViewById(R.id.fromAlbum).setOnClickListener(this);
                    popView.findViewById(R.id.fromCapture).setOnClickListener(this);
                    TextView photoCost = popView.findViewById(R.id.photoCost);
                    // The cost line is written only when the popup is built, so later balance
                    // changes do not update it.
                    if (AppStatus.getInstance().getDataManager().getGoldBalance() > 0) {
                        photoCost.setText(String.format(getString(R.string.photo_get_coin), AppStatus.getInstance().getDataManager().getGoldBalance()));
                    } else {
                        photoCost.setText(getString(R.string.chat_photo_secret));
                    }
                }
                popupWindowHelper.showAtBottom(findViewById(R.id.rootView));
                break;

            case 2:
                FragmentDialogDaShang dialogDaShang = new FragmentDialogDaShang();
                dialogDaShang.showWithCallback( getSupportFragmentManager(), ChecksumTable.toIntOrZero(userName),this);
                break;

            case 3:
                // Reuses the gift view if it exists; otherwise fetches gift data with 3011, and
                // the reply builds and shows the view.
                if (sendGiftView != null) {
                    sendGiftView.show();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        okGoError(-1, getString(R.string.net_error_tip), 3011);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            apiClient.sendCommand(3011, jsonObject, false, (Object) this);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            okGoError(-1, getString(R.string.data_error_tip), 3011);
                        }
                    }
                }
                break;
            case 4:
                // A video call needs videoPrice loaded and neither QavHostActivity nor
                // QavGuestActivity open.
                if (videoPrice < 0) {
                    CommonUtils.showToast(getString(R.string.excharge_activity_erro), Toast.LENGTH_SHORT);
                    return;
                } else if ((AppStatus.getActivityByName("QavHostActivity") != null || AppStatus.getActivityByName("QavGuestActivity") != null)) {
                    CommonUtils.showToast(getString(R.string.live_cannot_video_audio_chat), Toast.LENGTH_SHORT);
                    return;
                }

                // callMode is set before the permission request so that whichever path later calls
                // requestCallInfo sends the video type.
                callMode = 2;
                // On API 23 and above the inherited requestPermissions asks at runtime; older
                // versions call startCallIfPermitted directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            "android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO"
                    );
                } else {
                    startCallIfPermitted();
                }
                break;

            case 5:
                // Same checks as the video call, but gated on voicePrice, and it sets callMode 1.
                if (voicePrice < 0) {
                    CommonUtils.showToast(getString(R.string.excharge_activity_erro), Toast.LENGTH_SHORT);
                    return;
                } else if ((AppStatus.getActivityByName("QavHostActivity") != null || AppStatus.getActivityByName("QavGuestActivity") != null)) {
                    CommonUtils.showToast(getString(R.string.live_cannot_video_audio_chat), Toast.LENGTH_SHORT);
                    return;
                }
                callMode = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            "android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO"
                    );
                } else {
                    startCallIfPermitted();
                }
                break;

            case 6:
                new BuyVipChatDialog().show(getSupportFragmentManager(),this);
                break;


            default:
                break;
        }

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Only a compressed file that exists is uploaded. The 105 reply to that upload sends the
        // image message.
        File moveFile = new File(result.getImage().getCompressPath());
        if (moveFile.exists()) {
            //图片上传
            uploadChatImage(result.getImage().getCompressPath());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        CommonUtils.showToast(this.getString(R.string.tip_takephoto_error), Toast.LENGTH_SHORT);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Menu ids 1 delete, 2 resend and 3 copy are matched in onContextItemSelected. Resend
        // appears only for failed sends, and copy only for ChatMessageItem rows.
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        BaseMessageItem fleshMessage = messages.get(adapterMenuInfo.position);

        if (fleshMessage.message.status() == TIMMessageStatus.SendFail) {
            menu.add(0, 1, 0, this.getString(R.string.chat_del));
            menu.add(0, 2, 0, this.getString(R.string.chat_resend));
        } else {
            menu.add(0, 1, 0, this.getString(R.string.chat_del));
        }

        //添加复制文字
        if (fleshMessage instanceof ChatMessageItem) {
            menu.add(0, 3, 0, R.string.string_copy);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position comes from the list view, so it is valid only while messages and the
        // adapter hold the same rows.
        BaseMessageItem fleshMessage = messages.get(adapterMenuInfo.position);

        switch (item.getItemId()) {
            case 1:
                //删除消息记录
                if (fleshMessage.message != null) {
                    // Removes the message through TIMMessage.remove before the row is dropped from
                    // the list.
                    fleshMessage.message.remove();
                }
                messages.remove(adapterMenuInfo.position);
                messageAdapter.notifyDataSetChanged();
                break;

            case 2:
                //重新发送
                messages.remove(fleshMessage);
                presenter.sendMessage(fleshMessage.message);
                break;
            case 3:
                //文字复制
                if (fleshMessage instanceof ChatMessageItem) {
                    // Collects every element so buildMessageText can render the whole message.
                    // When none of them is text, a leading space is inserted into the copied text.
                    boolean isHasText = false;
                    List<TIMElem> elems = new ArrayList<>();
                    for (int i = 0; i < ((ChatMessageItem) fleshMessage).message.getElementCount(); i++) {
                        elems.add(((ChatMessageItem) fleshMessage).message.getElement(i));
                        if (((ChatMessageItem) fleshMessage).message.getElement(i).getType() == TIMElemType.Text) {
                            isHasText = true;
                        }
                    }
                    SpannableStringBuilder ssb = ChatMessageItem.buildMessageText(elems, this);
                    if (!isHasText) {
                        ssb.insert(0, " ");
                    }
                    // Uses the clipboard service from the application object; if that service is
                    // null, nothing is copied but the toast still shows.
                    ClipboardManager clipboardManager = (ClipboardManager) AppStatus.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        ClipData clipData = ClipData.newPlainText("text", ssb);
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    CommonUtils.showToast(getString(R.string.allready_copied),Toast.LENGTH_SHORT);
                }
                break;
        }

        return super.onContextItemSelected(item);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled. Each selected uri is resolved to a path, compressed
        // and uploaded on its own, so three images make three uploads and three messages.
        if (requestCode == MediaPickUtils.REQUEST_PICK && resultCode == RESULT_OK) {
            List<Uri> mSelected = data.getParcelableArrayListExtra("extra_result_selection");

            for (int i = 0; i < mSelected.size(); i++) {
                String path = MediaPickUtils.getPathFromUri(this, mSelected.get(i));
                File file = new File(path);
                if (file.exists()) {
                    //文件压缩
                    compressImage(file, compressedFile -> sendImageFile(compressedFile));
                }
            }
        }

    }

    //图片消息发送(compressed)
    private void  sendImageFile(File compressedFile){
        //图片上传到服务器
        uploadChatImage( compressedFile.getPath());
    }

    /**
     * 送礼成功
     *
     * @param giftItem
     */
    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int price) {
    }



    /**
     * API请求成功
     */
    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int apiType, Object tag) {

        // Dispatches on apiType, the number given to sendCommand or uploadFileWithCommand; types
        // with no case, and 3013 and 3014, do nothing.
        switch (apiType) {
            case 105:
                // The uploaded image url is sent as custom data of type 4 with an empty text body,
                // so the row is drawn from photo_custom_url.
                String remoteUrl = data.optString("url", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("photo_custom_url", remoteUrl);
                    BaseMessageItem message = new ChatMessageItem("", ImCustomMessage.buildCustomDataWithParam(4, userNick, userHeadUrl, userAuth, jsonObject));
                    presenter.sendMessage(message.message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 7001:
                // A missing freeLetterCount reads as -1 and leaves the stored count unchanged. A
                // missing userGold, by contrast, resets gold to 0.
                AppStatus.getInstance().getDataManager().setUserGold(data.optInt("userGold", 0));
                if (data.optInt("freeLetterCount", -1) != -1) {
                    AppStatus.getInstance().getDataManager().setFreeLetterCount(data.optInt("freeLetterCount", -1));
                }
                chatInput.setGoldCount(msgChatPrice);
                break;

            case 3011:
                sendGiftView = new SendGiftView(this, findViewById(R.id.rootView), data, ChecksumTable.toIntOrZero(userName), getSupportFragmentManager(), 2, this, 0);
                sendGiftView.show();
                break;

            case 3012:
                // Defaults apply when keys are missing: prices 0, permission 2, isSystem 0. A
                // missing key therefore unlocks text and calls at price 0.
                isSystem = data.optInt("isSystem", 0);
                msgChatPrice = data.optInt("msgChatPrice", 0);
                permission = data.optInt("permission", 2);
                giftPrice = data.optInt("giftPrice", 0);
                videoPrice = data.optInt("videoPrice", 0);
                voicePrice = data.optInt("voicePrice", 0);
                int goldLevel = data.optInt("goldLevel");
                int diamondLevel = data.optInt("diamondLevel");
                int isAuth = data.optInt("isAuth");
                // An isAuth of 1 shows the diamond badge and hides the gold one; any other value
                // does the reverse.
                if (isAuth == 1) {
                    goldLevelView.setVisibility(View.GONE);
                    diamondLevelView.setVisibility(View.VISIBLE);
                    LevelBadge.setDiamondLevelBadge(diamondLevel, diamondLevelView);
                } else {
                    goldLevelView.setVisibility(View.VISIBLE);
                    diamondLevelView.setVisibility(View.GONE);
                    LevelBadge.setWealthLevelBadge(goldLevel, goldLevelView);
                }
                int isVip = data.optInt("isVip", 2);
                isReply = data.optInt("isReply", 0);
                AppStatus.getInstance().getDataManager().setFreeLetterCount(data.optInt("freeLetterCount", 0));
                //禁止发送语音消息
                if (permission != 2) {
                    chatInput.disableVoice(0);
                }
                if (msgChatPrice > 0) {
                    chatInput.setGoldCount(msgChatPrice);
                }
                if (isVip == 1) {
                    titleView.getIsVip();
                }
                break;

            case 3013:

                break;
            case 3014:

                break;

            case 6004:
                // Builds the call model from the 6004 reply plus the peer's id, nick and avatar; a
                // missing isPayer defaults to 1.
                int recordId = data.optInt("recordId", 0);
                String emqUserName = data.optString("emqUserName", "");
                String emqPassword = data.optString("emqPassword", "");
                int trtc_cost = data.optInt("price", 0);
                int trtc_deuct_state = data.optInt("isPayer", 1);
                TRTCParam model = new TRTCParam();
                model.setUserid_from(ChecksumTable.toIntOrZero(userName));
                model.setNick_from(userNick);
                model.setHeadurl_from(userHeadUrl);
                model.setTrtc_cost(trtc_cost);
                model.setTrtc_ispayer(trtc_deuct_state);
                model.setRecordId(recordId);
                model.setEmqUserName(emqUserName);
                model.setEmqPassword(emqPassword);
                // Unless isPayer is 2 or the account type is 1, the user first confirms the price
                // and the call starts from the dialog's ok listener. Example: isPayer 1, account
                // type 0 and callMode 2 show confirm_video with videoPrice. Otherwise
                // CallV2Activity starts at once.
                if (trtc_deuct_state != 2) {
                    if (AppStatus.getInstance().getDeviceTokenStore().getAccountType() != 1) {
                        String confirmMsg = "";
                        if (callMode == 2) {
                            confirmMsg = String.format(getString(R.string.confirm_video), videoPrice);
                        } else {
                            confirmMsg = String.format(getString(R.string.confirm_audio), voicePrice);
                        }
                        new NotifyDialog().showWithButtons(getString(R.string.tip_title), confirmMsg, getString(R.string.cancel), getString(R.string.ok),
                                getSupportFragmentManager(), new DefaultDialogClickListener(this), new CallDialogClickListener(this, model));
                        return;
                    }
                }
                CallV2Activity.startCall(ChatActivity.this, callMode, model);
                break;
        }
    }


    /**
     * 请求出错时调用
     */
    @Override
    public void okGoError(int failCode, String failMsg, int apiType) {
        // A 3012 failure closes the screen, because prices and permissions would stay unset. 7001
        // and 3013 failures are ignored without a message.
        if (3012 == apiType) {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        if (7001 == apiType || 3013 == apiType) {
            return;
        }
        if (!TextUtils.isEmpty(failMsg)) {
            // A -6000 failure on the call request offers a gold purchase through PayPresenter.
            // Every other non-empty message is shown as a toast.
            if (failCode == -6000 && apiType == 6004) {
                NotifyDialog noticeDialog1 = new NotifyDialog();
                noticeDialog1.showWithButtons(getString(R.string.warning), this.getString(R.string.gold_inadequate),
                        getString(R.string.cancel), "Ok", getSupportFragmentManager(),
                        (dialog, which) -> {

                        }, (dialog, which) -> {
                            PayPresenter mPayPresenter = new PayPresenter(this);
                            mPayPresenter.buyGold();
                        });

            } else {
                CommonUtils.showToast(failMsg, Toast.LENGTH_SHORT);
            }
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Uploads the file under api type 105. A missing network or a thrown exception reports through
     * okGoError with 105, which shows a toast.
     */
    private void uploadChatImage(String path) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, this.getString(R.string.net_error_tip), 105);
        } else {
            try {
                apiClient.uploadFileWithCommand(105, "chatTmpImg", null, path, true, this, null, 10000L);
            } catch (Exception ex) {
                ex.printStackTrace();
                okGoError(-1, this.getString(R.string.data_error_tip), 105);
            }
        }
    }

    /**
     * Sends type 1 for a video call (callMode 2) and 2 otherwise; the reply arrives as api type
     * 6004.
     */
    private void requestCallInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, this.getString(R.string.net_error_tip), 6004);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userIdTo", ChecksumTable.toIntOrDefault(userName, 0));
                jsonObject.put("type", callMode == 2 ? 1 : 2);
                jsonObject.put("source", 2);
                apiClient.sendCommand(6004, jsonObject, true, (Object) this);
            } catch (Exception ex) {
                ex.printStackTrace();
                okGoError(-1, this.getString(R.string.data_error_tip), 6004);
            }
        }
    }

    @Override
    public final void onBuyVipRequested() {
        new PayPresenter(this).buyVip();
    }

    @Override
    public final void onDataChanged() {
        // Guarded because this callback can arrive before initView has created the adapter.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    //对消息事件的订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageImageEvent event) {
        // Opens the full preview if any of these holds: chat permission is 1, VIP is 1, this image
        // url is stored as 1 in preferences under the md5 of its key, the gold balance is 0 or
        // less, or the image is the user's own. Otherwise SecretMsgDialog is shown for the peer
        // and the url.
        if (AppStatus.getInstance().getDataManager().getChatPermission() == 1
                || AppStatus.getInstance().getDataManager().getVipStatus() == 1
                || SharedPrefsUtils.getInt(this, CommonUtils.md5("key_chat_imageurl_" + event.getImageUrl()), 0) == 1
                || AppStatus.getInstance().getDataManager().getGoldBalance() <= 0 || event.getIsSelf() == 1) {
            startActivity(new Intent(this, ImagePreviewActivity.class).putExtra("imageUrl", event.getImageUrl()));
        } else {
            SecretMsgDialog secretMsgDialog = new SecretMsgDialog();
            secretMsgDialog.showSecretMsg(getSupportFragmentManager(), this, this, ChecksumTable.toIntOrZero(userName), event.getImageUrl());
        }

    }

}
