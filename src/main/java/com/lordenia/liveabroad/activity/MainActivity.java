/*
 * Runs the app's bottom-tab home screen and routes location, push, IM and incoming-call events
 * into it. initPage picks one of three tab sets from the user type, the home flag and
 * ChecksumTable.isStatusMatched, and records which index holds the home, message and peng tabs. It
 * then starts a one-shot location fix, conversation loading, IM listening, push registration and,
 * when Play Store and Play services are installed, Google Play billing. onNewMessages reposts call
 * signals from the first message of each batch as OneVOneMessage on EventBus;
 * receiveOneVOneMessage opens the call screen at once, or stores a pending call that onResume
 * launches. onNewMessage keeps the conversation list and unread badge current, and the static tag
 * helpers read pushAgent, so registerPush must run before them.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hktbay.myshow.R;
import com.jaeger.library.StatusBarUtil;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.entityBus.OneVOneMessage;
import com.lordenia.liveabroad.entityBus.PushEvent;
import com.lordenia.liveabroad.entityBus.ServiceReplyEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.fragment.MainDongTaiFragment;
import com.lordenia.liveabroad.fragment.MainFirstFragment;
import com.lordenia.liveabroad.fragment.MainLiveFragment;
import com.lordenia.liveabroad.fragment.MainMessageFragment;
import com.lordenia.liveabroad.fragment.MainPengFragment;
import com.lordenia.liveabroad.fragment.MainPersonFragment;
import com.lordenia.liveabroad.fragment.TabFragmentHost;
import com.lordenia.liveabroad.googlepay.GooglePayManager;
import com.lordenia.liveabroad.liveimsdk.AppForegroundMonitor;
import com.lordenia.liveabroad.liveimsdk.BaseMessageItem;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.ChatMessageItem;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;
import com.lordenia.liveabroad.liveimsdk.ConversationPresenter;
import com.lordenia.liveabroad.liveimsdk.ConversationView;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.lordenia.liveabroad.module.presenter.CallHandler;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.NotificationHelper;
import com.lordenia.liveabroad.utils.PackageInstallChecker;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.statusbar.StatusBarDarkMode;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements BDLocationListener, OkGoCallback, ConversationView, TIMMessageListener {

    /**
     * Hosts every tab; each tab's tag is its title, which refreshHomeFragment uses to find the
     * home fragment again.
     */
    TabFragmentHost tabHost;
    /**
     * 底部导航栏
     */
    private Class fragmentClasses[];
    private String tabTitles[];

    private int tabIcons[];

    PushAgent pushAgent;

    /**
     * Badge on the message tab, assigned only while building that tab's indicator; onNewMessage
     * writes the unread total into it.
     */
    TextView unreadCountView;
    private ConversationPresenter imHelper;
    private CallHandler callHandler;
    private ApiClient httpClient;
    /**
     * Time of the last counted back press, in milliseconds; 0 makes the first press always show
     * the quit toast.
     */
    private long lastBackTime = 0;
    /**
     * Holds the result of setDarkStatusBar from initStatusBar.
     */
    public boolean lightMode = false;
    /**
     * Local mirror of IM conversations: filled by onConversationsLoaded, then kept current by
     * onNewMessage, which replaces the entry for a conversation rather than duplicating it.
     */
    private List<ConversationItem> conversations = new LinkedList<>();
    private LocationClient locationClient = null;
    /**
     * Stay at -1 until onReceiveLocation stores a valid fix.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Null unless both Play Store and Play services are installed, which is why onDestroy checks
     * it before release.
     */
    private GooglePayManager googlePay;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected final void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        lightMode = StatusBarDarkMode.setDarkStatusBar(getWindow());
    }

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_main);
        // Closes every other activity tracked by AppStatus, so this screen becomes the only one
        // left.
        AppStatus.finishAllExcept(this);
        httpClient = new ApiClient(this, this);
        registerEventBus();
        tabHost = (TabFragmentHost) findViewById(R.id.tabhost);
        // The fragment host must be set up before any addTab call in the loop below.
        tabHost.setup(this, getSupportFragmentManager(), R.id.contentPanel);

        // Users of type 1, or with home flag 1, fall to the four-tab branches; everyone else gets
        // the five-tab layout with the live tab first.
        if (AppStatus.getInstance().getDeviceTokenStore().getUserType() != 1 &&
                AppStatus.getInstance().getDeviceTokenStore().getHomeFlag() != 1) {
            fragmentClasses = new Class[]{MainLiveFragment.class, MainFirstFragment.class,
                    MainPengFragment.class, MainMessageFragment.class, MainPersonFragment.class};
            tabIcons = new int[]{
                    R.drawable.select_main_tab_first,
                    R.drawable.select_main_tab_dynamic,
                    R.drawable.shape_rectangle_maintab_f8_wh68,
                    R.drawable.select_main_tab_message,
                    R.drawable.select_main_tab_person};
            tabTitles = new String[]{
                    getString(R.string.main_tab_live),
                    getString(R.string.main_tab_host),
                    getString(R.string.main_tab_peng),
                    getString(R.string.main_tab_message),
                    getString(R.string.main_tab_person)};

            // These indices must match the class arrays above: at index 1 MainFirstFragment, at 3
            // MainMessageFragment and at 2 MainPengFragment, because the cast in
            // refreshHomeFragment and the listeners attached after the loop depend on them.
            messageTabIndex = 3;
            pengTabIndex = 2;
            homeTabIndex = 1;
            findViewById(R.id.tab_icon).setVisibility(View.VISIBLE);
        } else {
            // A matched status swaps the peng tab for the dongtai tab; the icon array below stays
            // the same either way.
            if (ChecksumTable.isStatusMatched()) {
                fragmentClasses = new Class[]{MainFirstFragment.class, MainDongTaiFragment
                        .class, MainMessageFragment.class, MainPersonFragment.class};
                tabTitles = new String[]{getString(R.string.main_tab_host), getString(R.string
                        .tab_dynamic), getString(R.string.main_tab_message), getString(R
                        .string.main_tab_person)};
            } else {
                fragmentClasses = new Class[]{MainFirstFragment.class, MainPengFragment.class,
                        MainMessageFragment.class, MainPersonFragment.class};
                tabTitles = new String[]{getString(R.string.main_tab_host), getString(R
                        .string.main_tab_peng), getString(R.string.main_tab_message), getString
                        (R.string.main_tab_person)};
            }
            tabIcons = new int[]{R.drawable.select_main_tab_dynamic, R.drawable
                    .select_main_tab_peng, R.drawable.select_main_tab_message, R.drawable
                    .select_main_tab_person};
            messageTabIndex = 2;
            pengTabIndex = 1;
            homeTabIndex = 0;
            findViewById(R.id.tab_icon).setVisibility(View.GONE);
        }
        // i lags one step behind the fragment index until addTab's i++, so the icon, title and
        // badge checks in each pass all use the current tab's index.
        int i = 0;
        for (Class fragment : fragmentClasses) {
            View tabIndicator = LayoutInflater.from(this).inflate(R.layout
                    .main_tab_button_normal, null);
            if (i == messageTabIndex) {
                unreadCountView = (TextView) tabIndicator.findViewById(R.id.unread_nums);
            }
            TextView textView = (TextView) tabIndicator.findViewById(R.id.tab_text);
            ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
            imageView.setImageResource(tabIcons[i]);
            textView.setText(tabTitles[i]);
            TabHost.TabSpec tabSpecFirst = tabHost.newTabSpec(tabTitles[i]).setIndicator
                    (tabIndicator);
            tabHost.addTab(tabSpecFirst, fragmentClasses[i++], null);
            tabHost.getTabWidget().setDividerDrawable(null);

        }
        // Custom click listeners on the message and peng tab views replace the tab widget's
        // default click handling for those two tabs.
        tabHost.getTabWidget().getChildTabViewAt(messageTabIndex).setOnClickListener(new UnreadBadgeClickListener(this));
        tabHost.getTabWidget().getChildTabViewAt(pengTabIndex).setOnClickListener(new PengClickListener(this));

        splashView = (ImageView) findViewById(R.id.splash);
        splashView.setOnClickListener(new TipDismissListener(this));

        // A stored default tab of 2 opens on the home tab instead of tab 0; with the five-tab
        // layout this skips the live tab.
        if (AppStatus.getInstance().getDeviceTokenStore().getDefaultTab() == 2) {
            tabHost.setCurrentTab(homeTabIndex);
        }

        TIMManager.getInstance().getUserConfig().setUserStatusListener(new
                UserStatusListener(this));

        // The splash image is hidden when the status matches; otherwise it shows only while the
        // "key_mian" preference is true, and it defaults to true.
        if (ChecksumTable.isStatusMatched()) {
            splashView.setVisibility(View.GONE);
        } else {
            if (SharedPrefsUtils.getBoolean2(this, "key_mian", true)) {
                GlideUtils.loadImage(this, R.drawable.splash_main, splashView);
                splashView.setVisibility(View.VISIBLE);
            }
        }
        // Location is set up for a single fix: scan span 0 means onReceiveLocation fires once, and
        // it stops the client on every path.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.getVersion();
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        if (AppStatus.statusOffline == 2) {
            option.setCoorType("bd09ll");
        }
        // 间隔为0，只定位一次
        option.setScanSpan(0);
        // 可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        // 可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        // 可选，设置是否使用gps
        option.setOpenGps(true);
        // 可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        // 可选，设置stop时是否杀死定位服务进程
        option.setIgnoreKillProcess(false);
        locationClient.setLocOption(option);
        locationClient.start();

        // loadConversations reports back through onConversationsLoaded, which fills the
        // conversations list before later messages arrive through onNewMessage.
        this.imHelper = new ConversationPresenter(MainActivity.this, 1);
        imHelper.loadConversations();
        TIMManager.getInstance().addMessageListener(this);

        Intent intent = getIntent();
        // A launch from a push notification carries its payload in "pushData"; blank or
        // whitespace-only payloads are skipped.
        if (intent != null && intent.hasExtra("pushData")) {
            String data = getIntent().getStringExtra("pushData");
            if (data != null && data.trim().length() > 0) {
                ChecksumTable.handlePush(this, data, true);
            }
        }

        // Push registration waits for a device token; if none exists yet, a later PushEvent
        // triggers registerPush instead.
        if (AppStatus.getInstance().getDeviceTokenStore().getDeviceToken() != null) {
            registerPush();
        }

        if (PackageInstallChecker.isAppInstalled(this, "com.android.vending") &&
                PackageInstallChecker.isAppInstalled(this, "com.google.android.gms")) {
            googlePay = new GooglePayManager(this, new GooglePayListener(this));
        }

        // Sends command 2015 on startup; its result goes to CheckInCallback, not to okGoSuccess.
        httpClient.sendCommand(2015, null, true, new CheckInCallback(this));
    }

    /**
     * Finds the home tab's fragment by its tab title; a null result means it has not been created
     * yet, and nothing refreshes.
     */
    public final void refreshHomeFragment() {
        MainFirstFragment mainHomeIndex = (MainFirstFragment) getSupportFragmentManager()
                .findFragmentByTag(tabTitles[homeTabIndex]);
        if (mainHomeIndex != null) {
            mainHomeIndex.refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEvent event) {
        registerPush();
    }

    private int tagRequestCount;

    /**
     * Resets tagRequestCount before each tag query, then sets an alias of type "MYSHOW" built from
     * the MD5 of the user id as text; pushAgent is assigned here and is later read by addUserTags.
     */
    private void registerPush() {
        AppStatus.getInstance().addPushTags();
        pushAgent = PushAgent.getInstance(this);
        tagRequestCount = 0;
        pushAgent.getTagManager().getTags(new TagListCallback(this));
        pushAgent.addAlias(ChecksumTable.md5("" + AppStatus.getInstance().getDataManager().getUserId()),
                "MYSHOW",
                new TrackCallback(this));
    }

    @Override
    public void okGoError(int typeID, String error, int code) {
        // Error code 8003 is dropped without a toast; every other error shows the server message,
        // or a generic text when it is empty.
        if (code == 8003) {
            return;
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error, 0);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), 0);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response ress, int typeID, Object
            code) {

    }

    @Override
    public final void onConversationsLoaded(List<TIMConversation> conversationList) {
        // Each load replaces the list completely, so conversations removed on the IM side do not
        // linger.
        conversations.clear();
        for (TIMConversation item : conversationList) {
            conversations.add(new ConversationItem(item));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOneVOneMessage(OneVOneMessage eventMessage) {
        new ImCustomMessage(eventMessage.getMessage());
        String data = ImCustomMessage.extractData(eventMessage.getMessage());
        try {
            String senderId = eventMessage.getMessage().getSender();
            if (senderId.equals(String.valueOf(AppStatus.getInstance().getDataManager().getUserId()))) {
                return;
            }
            JSONObject stringData = new JSONObject(data);
            // A missing "param" key yields an empty string, whose parse below throws and lands in
            // the catch.
            String param = stringData.optString("param");
            if (param == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(param);
            int type = jsonObject.optInt("system_info_type");
            if (type == 31) {
                TRTCParam result = JSON.parseObject(param,
                        TRTCParam.class);
                // Flips the payer flag to this side's view: 1 becomes 0, and any other value, for
                // example 0 or 2, becomes 1.
                result.setTrtc_ispayer(result.getTrtc_ispayer() == 1 ? 0 : 1);
                switch (result.getTrtc_action()) {
                    case 1000:
                        // Action 1000 is an incoming call: an open call screen hands it to
                        // CallHandler; with the app in background it is stored, with a 1-second
                        // vibration and a notification, for onResume; otherwise CallV2Activity
                        // starts at once.
                        if (AppStatus.getActivityByName("CallV2Activity") != null ||
                                AppStatus.getActivityByName("QavHostActivity") != null ||
                                AppStatus.getActivityByName("QavGuestActivity") != null) {
                            callHandler = new CallHandler(String.valueOf(result.getUserid_from()));
                            callHandler.handleCall(result);
                            return;
                        } else {
                            if (!AppForegroundMonitor.getInstance().isResumed()) {
                                hasPendingCall = true;
                                pendingCallParam = result;
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(1000);
                                NotificationHelper.getInstance().showNotification(this,
                                        1, result.getNick_from(), getString(R.string
                                                .avchat_video_call_request), null);
                                return;
                            }
                            CallV2Activity.startCallFromIntent(this, result.getUserid_from(),
                                    result.getUserid_from(), result.getTrtc_callType(), result);
                        }
                        break;
                    case 1001:
                    case 1002:
                    case 1003:
                        // Actions 1001 to 1003 drop the stored call param, so onResume will not
                        // launch it; hasPendingCall is left unchanged.
                        pendingCallParam = null;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewMessage(TIMMessage msg) {
        if (msg == null) {
            return;
        }
        // Chat items whose custom content passes isAllowedType stop here and do not touch the
        // conversation list or the badge.
        BaseMessageItem message = ChecksumTable.wrapMessage(msg);
        if (message instanceof ChatMessageItem) {
            if (((ChatMessageItem) message).isAllowedType(new ImCustomMessage(msg))) {
                return;
            }
        }
        ConversationItem conversationItem = new ConversationItem(msg.getConversation());
        // Removing inside the for-each is followed at once by break, so iteration never continues
        // over the modified list.
        for (ConversationItem item : conversations) {
            if (conversationItem.equals(item)) {
                conversations.remove(item);
                break;
            }
        }
        // The updated entry goes to the end of the list, so the most recently active conversation
        // is last.
        conversationItem.updateFromMessage(msg);
        conversations.add(conversationItem);

        // Sums unread counts over one-to-one conversations only, for example 3 and 2 unread give a
        // badge of "5".
        long count = 0;
        for (ConversationItem item : conversations) {
            if (item.getConversationType() == TIMConversationType.C2C) {
                count += item.getConversation().getUnreadMessageNum();
            }
        }
        // The badge shows only off the message tab, with a positive count and for user type 0;
        // nothing in this method hides it again.
        if (tabHost.getCurrentTab() != messageTabIndex && count > 0) {
            if (AppStatus.getInstance().getDeviceTokenStore().getUserType() == 0) {
                unreadCountView.setText("" + count);
                unreadCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a back event counts; auto-repeats from a held key fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            // Double-back exit: a press at t=0 shows the toast, a press at t=1500 ms starts the IM
            // logout, and a press at t=2500 ms only shows the toast again and restarts the window.
            if (now - lastBackTime > 2 * 1000) {
                Toast.makeText(this, getString(R.string.tip_keydown_quit), Toast.LENGTH_SHORT).show();
                lastBackTime = now;
            } else {
                // Closing the app is left to MainImCallback once logout completes.
                TIMManager.getInstance().logout(new MainImCallback(this));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ImageView splashView;

    @Override
    protected final void openMainPage() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with key_home_action 1 restarts the flow through StartActivity and finishes
        // this activity.
        if (intent.getIntExtra("key_home_action", 0) == 1) {
            openMainPage();
        }
    }

    /**
     * Package-visible; set once in initPage and then read by the badge code and the message tab's
     * click listener.
     */
    int messageTabIndex;
    private int pengTabIndex;
    private int homeTabIndex;
    private TRTCParam pendingCallParam;
    /**
     * Set when an incoming call arrives while the app is in background; it is cleared only when
     * onResume actually launches the stored call.
     */
    private boolean hasPendingCall = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the incoming-call notification whenever the screen comes back to the front.
        NotificationHelper.getInstance().cancelNotification(this);
        if (!hasPendingCall) {
            return;
        }
        // The pending call starts only if its param was not cleared in the meantime by a hang-up
        // action (1001 to 1003).
        TRTCParam result = pendingCallParam;
        if (result != null) {
            hasPendingCall = false;
            CallV2Activity.startCallFromIntent(this, pendingCallParam.getUserid_from(),
                    pendingCallParam.getUserid_from(), pendingCallParam.getTrtc_callType(), pendingCallParam);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases listeners and clients in the order they were created, so callbacks stop
        // reaching a destroyed activity.
        if (imHelper != null) {
            TIMManager.getInstance().removeMessageListener(imHelper);
        }
        if (httpClient != null) {
            httpClient.release();
        }
        unregisterEventBus();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
        }
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().getUserConfig().setUserStatusListener(null);
        if (googlePay != null) {
            googlePay.release();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Rejects criteria errors and fixes whose latitude prints as "4.9E-324", the text form of
        // Double.MIN_VALUE.
        if (bdLocation.getLocType() == BDLocation.TypeCriteriaException || ("" + bdLocation
                .getLatitude()).equals("4.9E-324")) {
            locationClient.stop();
            return;
        }
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                JSONObject params = new JSONObject();
                params.put("lon", longitude);
                params.put("lat", latitude);
                // Sends the fix as command 2011 with "lon" and "lat"; a build failure or no
                // network is reported through okGoError with code 2011, which shows the given
                // message as a toast.
                httpClient.sendCommand(2011, params, false, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2011);
            }
        } else {
            okGoError(-1, getString(R.string.net_error_tip), 2011);
        }
        locationClient.stop();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Only the first message of a batch is examined, and every path returns false.
        if (list == null || list.size() == 0) {
            return false;
        }
        TIMMessage msg = list.get(0);
        if (msg == null) {
            return false;
        }
        // Only one-to-one conversations go on; anything else returns here.
        if (msg.getConversation().getType() != TIMConversationType.C2C) {
            return false;
        }
        if (msg.getConversation().getType() == TIMConversationType.System) {
            return false;
        }
        if (msg.getConversation().getType() == TIMConversationType.C2C) {
            // A message that holds a single custom element marks its conversation as read and
            // stops here, before the service and call checks.
            if (msg.getElementCount() == 1 && msg.getElement(0).getType() == TIMElemType.Custom) {
                msg.getConversation().setReadMessage(null, new EmptyImCallback(this));
                return false;
            }
        }

        // Messages from the service user's peer id become a ServiceReplyEvent instead of going
        // through call handling.
        if (msg.getConversation().getPeer().equals(String.valueOf(AppStatus.getInstance()
                .getDeviceTokenStore().getServiceUserId()))) {
            EventBus.getDefault().post(new ServiceReplyEvent());
            return false;
        }
        if (isSystemCallMessage(msg)) {
            // EventBus delivers this on the main thread to receiveOneVOneMessage, which parses the
            // payload again.
            EventBus.getDefault().post(new OneVOneMessage(msg));
        }
        return false;
    }

    /**
     * Uses the same parsing as receiveOneVOneMessage: true only when the "param" JSON inside the
     * message data has system_info_type 31; any parse failure gives false.
     */
    private static boolean isSystemCallMessage(TIMMessage message) {
        new ImCustomMessage(message);
        String data = ImCustomMessage.extractData(message);
        try {
            JSONObject stringData = new JSONObject(data);
            String param = stringData.optString("param");
            if (param == null)
                return false;
            JSONObject jsonObject = new JSONObject(param);
            int type = jsonObject.optInt("system_info_type");
            return type == 31;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按语言、性别、认证和VIP状态给推送设置标签
     */
    static void addUserTags(MainActivity activity) {
        // Language codes as StartActivity sets them (1 English, 2 and 3 Chinese, 4 French, 5 Spanish)
        // map to push tags. Any other code still sends an empty first tag.
        int language = AppStatus.statusOffline;
        String languageTag;
        switch (language) {
            case 1:
                languageTag = "pushEn";
                break;
            case 2:
            case 3:
                languageTag = "pushCh";
                break;
            case 4:
                languageTag = "pushFr";
                break;
            case 5:
                languageTag = "pushEs";
                break;
            default:
                languageTag = "";
                break;
        }
        // Reads pushAgent, which registerPush assigns, so it must not run before push
        // registration.
        TagManager tagManager = activity.pushAgent.getTagManager();
        EmptyTagCallback callback = new EmptyTagCallback(activity);
        // Example: code 4, gender 1, auth status 1 and VIP status 0 give pushFr, pushMale,
        // pushAuth and pushUnVip; gender 0 is the only value mapped to female.
        String[] tags = new String[4];
        tags[0] = languageTag;
        tags[1] = AppStatus.getInstance().getDataManager().getGender() == 0 ? "pushFemale" : "pushMale";
        tags[2] = AppStatus.getInstance().getDataManager().getAuthStatus() == 1 ? "pushAuth" : "pushUnAuth";
        tags[3] = AppStatus.getInstance().getDataManager().getVipStatus() == 1 ? "pushVip" : "pushUnVip";
        tagManager.addTags(callback, tags);
    }

    /**
     * The old push tags are gone (or there were none): the current user's tags go on.
     */
    static void onTagsCleared(MainActivity activity) {
        addUserTags(activity);
    }

    /**
     * IM logout after the second back press has finished (either way): the app closes.
     */
    static void onImLoginFinished(MainActivity activity) {
        // Clears the shared activity stack before finishing this activity.
        com.lordenia.liveabroad.core.ActivityStack.finishAllActivities();
        activity.finish();
    }

    static void refreshAppStatus(MainActivity activity) {
        try {
            // Any exception from the refresh is swallowed, so a failure leaves the earlier status
            // in place.
            AppStatus.getInstance().refreshStatus((Context) activity);
        } catch (Exception e) {
            // 忽略
        }
    }
}
