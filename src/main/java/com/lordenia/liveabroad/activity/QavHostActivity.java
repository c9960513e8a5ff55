/*
 * Runs the broadcaster's side of a live room, from the setup screen through pushing the stream to
 * the close summary. The setup screen picks a mode by storing liveType (1 from the video tab, 2
 * from the audio tab, 11 from the audio-room tab, 3 when opened with the isArena extra) and takes
 * a cover and a title. The go-live button starts a chain: request 6013 returns the room and leads
 * to startPush, and a 6014 success switches to the living layout with liveStatus 2; request 6015
 * ends the broadcast and opens QavCloseActivity. While live, custom room messages enter onLvbItem,
 * which updates the danmaku, PK, seat and counter widgets and sends the rest to the chat list,
 * while PkPresenter, AudioRoomPresenter and the IM presenter report back through the listener
 * methods this class implements. The static helpers at the end take the activity as a parameter
 * and act on its fields directly, and flags such as liveType, liveStatus, isArena and
 * isPkInProgress are read across many of these paths.
 */
package com.lordenia.liveabroad.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alivc.live.pusher.SurfaceStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.adapter.ChatRoomAdapter;
import com.lordenia.liveabroad.adapter.FaceMakeupAdapter;
import com.lordenia.liveabroad.adapter.MakeupItemAdapter;
import com.lordenia.liveabroad.adapter.MakeupItemTitleAdapter;
import com.lordenia.liveabroad.adapter.RecyclerLiveUserLevelAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.lordenia.liveabroad.common.view.MarqueeTextView;
import com.lordenia.liveabroad.common.view.PkView;
import com.lordenia.liveabroad.common.view.RoundImageView;
import com.lordenia.liveabroad.common.view.WaveHelper;
import com.lordenia.liveabroad.common.view.WaveView;
import com.lordenia.liveabroad.core.GiftEffect;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.dialog.ArenaMatchDialog;
import com.lordenia.liveabroad.dialog.ArenaResultDialog;
import com.lordenia.liveabroad.dialog.AudioLiveTypeSelectDialog;
import com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.SendAcceptLinkMacroDialog;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.ImPkResult;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.entity.PkLiveData;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.entityBus.ArenaMatchEvent;
import com.lordenia.liveabroad.entityBus.MaltEvent;
import com.lordenia.liveabroad.faceunity.adapter.VHSpaceItemDecoration;
import com.lordenia.liveabroad.faceunity.data.BeautyParams;
import com.lordenia.liveabroad.faceunity.data.MakeupDataProvider;
import com.lordenia.liveabroad.faceunity.ui.BeautyControlView;
import com.lordenia.liveabroad.faceunity.ui.seekbar.DiscreteSeekBar;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;
import com.lordenia.liveabroad.liveimsdk.ConversationPresenter;
import com.lordenia.liveabroad.liveimsdk.ConversationView;
import com.lordenia.liveabroad.callback.ItemState;
import com.lordenia.liveabroad.callback.LiveRoomView;
import com.lordenia.liveabroad.callback.MakeupItem;
import com.lordenia.liveabroad.callback.PkCallback;
import com.lordenia.liveabroad.callback.RoomDoneCallback;
import com.lordenia.liveabroad.mvp.presenter.AudioRoomPresenter;
import com.lordenia.liveabroad.presenter.GiftPresenter;
import com.lordenia.liveabroad.presenter.PkPresenter;
import com.lordenia.liveabroad.popupwindow.ConversationPopWindow;
import com.lordenia.liveabroad.popupwindow.LinkableAnchorPopWindow;
import com.lordenia.liveabroad.popupwindow.PaymentConfirmPopWindow;
import com.lordenia.liveabroad.popupwindow.RulePopWindow;
import com.lordenia.liveabroad.qav.live.LiveRoomPlayer;
import com.lordenia.liveabroad.qav.live.RoomEventListener;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.opendanmaku.DanmakuItem;
import com.opendanmaku.DanmakuView;
import com.opendanmaku.IDanmakuItem;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the callback target for HTTP requests (OkGoCallback), room push events, the PK and
 * seat presenters and the IM conversation presenter; every presenter and the ApiClient built in
 * initView receives this instance.
 */
public class QavHostActivity extends BaseTakePhotoActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LiveRoomView,
        RoomDoneCallback, PkCallback, OkGoCallback, ConversationView, RoomEventListener {

    private ImageView adTwoImage, giftLeftImage, giftRightImage, giftContentImage, avatarImage, thumbImage, qavIcon, adOneImage, pkIcon, richLeftImage, richRightImage;
    private PaymentConfirmPopWindow coverPopup;
    private MarqueeTextView noticeView;
    private SurfaceView leftVideoView, rightVideoView;
    SurfaceView fullScreenVideoView;
    private CountDownChronometer countDownChronometer;
    private DanmakuView danmakuView;
    ProgressBar loadingView;
    private RoundImageView addCoverImage, hostImage;
    private boolean isLiving = false;
    private PkView pkView;
    private TextView qavName, followsNumText, membersNumText, meiliNumText, hostIdText, nicknameText, fansNumText, unreadMsgText, videoTab, audioTab, audioRoomTab, followText, linkMicButton, pkRuleText, pkRankText, richNickLeftText, richNickRightText, richContributionLeftText, richContributionRightText;
    ConstraintLayout makeupItemLayout, faceMakeupLayout;
    private ListView chatListView;
    /**
     * coverPath holds the local file picked for the cover, used to display it once the upload
     * answers; coverUrl holds the remote cover URL, read from preferences at start and replaced by
     * the upload response.
     */
    private String noticeText, liveTitle, coverPath, coverUrl;
    /**
     * Server-side path from the cover upload (request 106), sent as imgUrl with request 6013; it
     * stays null until an upload succeeds, and until then imgUrl is left out of the request.
     */
    String uploadedImagePath;
    private FrameLayout faceunityMakeupLayout;
    FrameLayout imMessageLayout;
    RecyclerView userLevelRecycler;
    private RecyclerView makeupMidRecycler, audioRoomRecycler;
    private LinearLayout pkLayout, userInLayout, liveRoomCoverLayout;
    LinearLayout controllerContainer;
    private RelativeLayout goLiveLayout, livingLayout;
    /**
     * Decoded once in initView and recycled in onDestroy, which then nulls it so a second recycle
     * cannot happen.
     */
    private Bitmap pauseBitmap;
    RecyclerLiveUserLevelAdapter userLevelAdapter;
    private TextView userInText;
    private ImageView userInVipImage;
    /**
     * anchorId is the PK or arena opponent's user id: 0 at start, set by onArenaInfo or a type-9
     * message, and -1 once a PK ends. noticeVersion is the cached notice version sent with request
     * 6013.
     */
    private int anchorId, noticeVersion;
    private EditText liveTitleEdit;
    /**
     * Created lazily by the first 6014 success whose room has virtual users.
     */
    Random random;
    Button goLiveButton;
    private WaveView waveView;
    private WaveHelper waveHelper;
    /**
     * Built from the 6013 response and null before it, so requestCloseLive, requestPushStarted and
     * the 6014 handler, which read it without a check, require 6013 to have succeeded first.
     */
    LiveRoomInfo liveRoomInfo;
    private BeautyControlView beautyControlView;
    /**
     * Panel animators; each is cancelled or ended before it is replaced, so at most one animation
     * drives a given panel.
     */
    ValueAnimator sliderAnimatorA, sliderAnimatorB, heightAnimator;
    LiveRoomPlayer liveRoomController;
    FaceMakeupAdapter faceMakeupAdapter;
    /**
     * Taken from liveRoomInfo on the 6014 success; the random first delay of virtualUserTask is
     * only scheduled when this list is non-empty.
     */
    ArrayList<LiveRoomInfo.virtualUserList> virtualUsers;
    private ConversationPresenter imSdkManager;
    MakeupItemAdapter makeupItemAdapter;
    MakeupItemTitleAdapter makeupTitleAdapter;
    EditText titleEdit;
    /**
     * liveType is 0 until initView sets 1. liveStatus is 0 before going live, 1 once the 6013
     * response starts the push, and 2 when live (6014 success, onContributionsUpdated or
     * markLiving); the close button and the back key ask for confirmation only at 2.
     */
    int liveType, liveStatus = 0;
    private LinkableAnchorPopWindow linkableAnchorPopup;
    private PkPresenter pkPresenter;
    ApiClient requestHelper;
    private ConversationPopWindow imMessagePopup;
    private ChatRoomAdapter chatAdapter;
    /**
     * Backing list of chatAdapter: onLvbItem appends to it and onItemClick indexes it by row
     * position, so both rely on it being the same list the adapter shows.
     */
    private List<ImLvbItem> imMessages = new ArrayList<>();
    private FaceItemClickListener faceMakeupListener;
    UserInfoDialog userInfoDialog = new UserInfoDialog();
    /**
     * Recently joined users, newest first, capped at 10 by addRecentUser and seeded from
     * liveRoomInfo.userList when the living layout opens.
     */
    ArrayList<UserComparable> recentUsers = new ArrayList<>();
    /**
     * Makeup items per category (0 to 6), filled on first use by setMakeupCategory and reused
     * afterwards, so the intensity seeding from item levels happens once per category.
     */
    private SparseArray<List<MakeupItem>> makeupItemsCache = new SparseArray<>(16);
    /**
     * Item chosen in each makeup category; setMakeupCategory uses it first when restoring a
     * category's selection.
     */
    SparseArray<MakeupItem> selectedMakeups = new SparseArray<>(8);
    /**
     * isMessageOpen gates the IM popup: onConversationsLoaded shows it only when false, and a tap
     * on the IM entry sets it false. isAnchorStarter is true when this host sent the PK request or
     * started the arena, and decides whether onDestroy closes a running PK.
     */
    private boolean isMessageOpen = true, isAnchorStarter = false;
    /**
     * True when opened with the isArena extra or after onArenaInfo, false again once a PK ends
     * (types 12/13); it chooses closeArena over closeMalt wherever a PK is closed.
     */
    boolean isArena = false;
    /**
     * Set when a PK starts (onArenaInfo or a type-9 message) and cleared on types 12/13; while
     * set, the link button closes the PK and requestCloseLive closes it before ending the
     * broadcast.
     */
    private boolean isPkInProgress = false;
    AudioRoomPresenter audioRoomPresenter;
    DiscreteSeekBar makeupSeekBar, makeupItemSeekBar;
    private AudioPositionAdapter audioPositionAdapter;
    private GiftPresenter giftDialogPresenter;
    SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;
    /**
     * Each runnable is posted on its own handler and removed from that handler in onDestroy, so
     * none runs after the activity is gone: refreshTask is posted by showLivingUi,
     * contributionRefreshTask by the 6014 handler and onContributionsUpdated, and virtualUserTask
     * by the 6014 handler after a random delay.
     */
    Handler mainHandler = new Handler();
    private Runnable refreshTask = new LivingRefreshTask(this);
    Handler timerHandler = new Handler();
    private Runnable contributionRefreshTask = new ContributionRefreshTask(this);
    Handler virtualUserHandler = new Handler();
    Runnable virtualUserTask = new VirtualUserTask(this);


    /**
     * Builds the setup screen: binds the views, creates the push controller and presenters, wires
     * the beauty and makeup panels, restores the cached title, cover and notice from preferences,
     * and in arena mode skips the setup step by starting the live request at once.
     */
    @Override
    protected final void initView() {
        super.initView();
        // Keeps the display awake for the whole session so the screen cannot sleep while the
        // stream is pushed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_qav_host);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                isArena = bundle.getBoolean("isArena", false);
            }
        }
        // Required for onMaltEvent to receive MaltEvent posts; onDestroy unregisters.
        registerEventBus();
        // The event listener routes push and room events to this activity; onDestroy, onPushEvent
        // and the kick popup set it back to null after stopping the push.
        liveRoomController = new LiveRoomPlayer(getApplicationContext());
        liveRoomController.setEventListener(this);
        requestHelper = new ApiClient(this, this);
        audioRoomPresenter = new AudioRoomPresenter(this, this);
        pkPresenter = new PkPresenter(this, this);
        giftDialogPresenter = new GiftPresenter(this, this);
        imSdkManager = new ConversationPresenter(this, 1);
        pkLayout = (LinearLayout) findViewById(R.id.pkLayout);
        leftVideoView = (SurfaceView) findViewById(R.id.leftVideoview);
        rightVideoView = (SurfaceView) findViewById(R.id.rightVideoview);

        pkView = (PkView) findViewById(R.id.pkView);
        pkIcon = (ImageView) findViewById(R.id.pkIcon);
        GlideUtils.loadImage(this, R.drawable.ic_pk, pkIcon);
        giftLeftImage = (ImageView) findViewById(R.id.ivGiftLeft);
        giftLeftImage.setVisibility(View.GONE);
        giftRightImage = (ImageView) findViewById(R.id.ivGiftRight);
        GlideUtils.loadImage(this, R.drawable.qav_gift, giftRightImage);
        avatarImage = (ImageView) findViewById(R.id.ivAvatar);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        fansNumText = (TextView) findViewById(R.id.tvFansNum);
        richLeftImage = (ImageView) findViewById(R.id.ivRichLeft);
        richRightImage = (ImageView) findViewById(R.id.ivRichRight);
        richNickLeftText = (TextView) findViewById(R.id.tvRichNickLeft);
        richNickRightText = (TextView) findViewById(R.id.tvRichNickRight);
        richContributionLeftText = (TextView) findViewById(R.id.tvRichContributionLeft);
        richContributionRightText = (TextView) findViewById(R.id.tvRichContributionRight);
        avatarImage.setOnClickListener(view12 -> showUserInfoDialog(view12));
        giftRightImage.setOnClickListener(view1 -> showGiftPanel(view1));
        giftContentImage = (ImageView) findViewById(R.id.ivGiftContent);
        TextView contributionTextView = (TextView) findViewById(R.id.tvContributionRank);
        contributionTextView.setOnClickListener(view -> showContributionRank(view));
        noticeView = (MarqueeTextView) findViewById(R.id.noticeView);
        countDownChronometer = (CountDownChronometer) findViewById(R.id.chronometer);
        loadingView = (ProgressBar) findViewById(R.id.mLoadingView);
        linkMicButton = (TextView) findViewById(R.id.ivLinkMicButton);
        linkMicButton.setOnClickListener(this);
        pkRankText = (TextView) findViewById(R.id.tvPkRank);
        pkRuleText = (TextView) findViewById(R.id.tvPkRule);
        pkRankText.setOnClickListener(this);
        pkRuleText.setOnClickListener(this);
        waveView = (WaveView) findViewById(R.id.waveView);
        findViewById(R.id.finish).setOnClickListener(this);
        // 美颜按钮
        findViewById(R.id.setFilterMakeup).setOnClickListener(this);
        // 切换摄像头
        findViewById(R.id.setCamera).setOnClickListener(this);
        // Has to follow the LiveRoomPlayer creation above, because initFaceBeauty reads
        // liveRoomController.getBeautyParams().
        initFaceBeauty();
        faceunityMakeupLayout = (FrameLayout) findViewById(R.id.faceunity_makeup);
        int itemDecorationSize = 0;
        faceMakeupLayout = (ConstraintLayout) findViewById(R.id.cl_face_makeup);
        faceMakeupLayout.findViewById(R.id.iv_custom_makeup).setOnClickListener(new FilterClickListener(this));
        RecyclerView rv = (RecyclerView) faceMakeupLayout.findViewById(R.id.rv_face_makeup);
        rv.setHasFixedSize(true);
        ((SimpleItemAnimator)rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        itemDecorationSize = getResources().getDimensionPixelSize(R.dimen.x15);
        rv.addItemDecoration(new VHSpaceItemDecoration(0, itemDecorationSize));
        List<LevelBadge> items =  MakeupDataProvider.getFaceMakeups();
        faceMakeupAdapter = new FaceMakeupAdapter(items);
        faceMakeupListener = new FaceItemClickListener(this, (byte) 0);
        faceMakeupAdapter.setOnMakeupSelectListener(faceMakeupListener);
        rv.setAdapter(faceMakeupAdapter);
        makeupSeekBar = (DiscreteSeekBar) faceMakeupLayout.findViewById(R.id.seek_bar_makeup);
        // The overall makeup slider starts at the midpoint and hidden.
        makeupSeekBar.setProgress(50);
        makeupSeekBar.setVisibility(View.INVISIBLE);
        makeupSeekBar.setOnProgressChangeListener(new BeautySeekBarListener(this));

        makeupItemLayout = (ConstraintLayout) findViewById(R.id.cl_makeup_item);
        View parentView = (View) makeupItemLayout.getParent();
        parentView.setOnTouchListener(new TouchConsumeListener(this));
        makeupMidRecycler = (RecyclerView) makeupItemLayout.findViewById(R.id.makeup_mid_recycler);
        makeupMidRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        makeupMidRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator)makeupMidRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        ArrayList<MakeupItem> subItems = new ArrayList<MakeupItem>(10);
        makeupItemAdapter = new MakeupItemAdapter(subItems);
        makeupItemAdapter.setOnItemSelectListener(new BeautyItemClickListener(this, (byte) 0));
        makeupItemAdapter.setSelectedPosition(0);
        makeupMidRecycler.setAdapter(makeupItemAdapter);
        ImageView backBtn = (ImageView) makeupItemLayout.findViewById(R.id.iv_makeup_back);
        backBtn.setOnClickListener(new QavHostClickListener(this));


        RecyclerView titleRecycler = (RecyclerView) makeupItemLayout.findViewById(R.id.rv_makeup_item);
        titleRecycler.setHasFixedSize(true);
        titleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((SimpleItemAnimator)titleRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Seven category tabs in display order; the numbers given to each ItemState run 0 to 6 in
        // the same order as the category numbers setMakeupCategory accepts, and category 0 is
        // opened below.
        List<ItemState> titleItems = new ArrayList<>();
        String radioName = getString(R.string.makeup_radio_lipstick);
        ItemState radio = new ItemState(radioName, 0, 0);
        titleItems.add(radio);
        radioName = getString(R.string.makeup_radio_blusher);
        radio = new ItemState(radioName, 1, 1);
        titleItems.add(radio);
        radioName = getString(R.string.makeup_radio_eyebrow);
        radio = new ItemState(radioName, 2, 2);
        titleItems.add(radio);
        radioName = getString(R.string.makeup_radio_eye_shadow);
        radio = new ItemState(radioName, 3, 3);
        titleItems.add(radio);
        radioName = getString(R.string.makeup_radio_eye_liner);
        radio = new ItemState(radioName, 4, 4);
        titleItems.add(radio);
        radioName = getString(R.string.makeup_radio_eyelash);
        radio = new ItemState(radioName, 5, 5);
        titleItems.add(radio);
        radioName = getString(R.string.makeup_radio_contact_lens);
        radio = new ItemState(radioName, 6, 6);
        titleItems.add(radio);
        makeupTitleAdapter = new MakeupItemTitleAdapter(titleItems);
        titleRecycler.setAdapter(makeupTitleAdapter);
        makeupTitleAdapter.setSelectedPosition(0);
        ItemToggleClickListener listener = new ItemToggleClickListener(this, (byte) 0);
        makeupTitleAdapter.setOnTitleSelectListener(listener);
        makeupItemSeekBar = (DiscreteSeekBar) makeupItemLayout.findViewById(R.id.makeup_seek_bar);
        makeupItemSeekBar.setProgress(50);
        makeupItemSeekBar.setOnProgressChangeListener(new QavHostSeekBarListener(this));
        // Must run after makeupItemAdapter, faceMakeupAdapter, makeupTitleAdapter,
        // makeupItemSeekBar and makeupMidRecycler are assigned, since setMakeupCategory uses each
        // of them.
        setMakeupCategory(0);
        controllerContainer = (LinearLayout) findViewById(R.id.controller_container);

        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
        contentLayout.setOnTouchListener(new QavHostTouchListener(this));
        //im消息列表
        imMessageLayout = (FrameLayout) this.findViewById(R.id.flIMMessage);
        GlideUtils.loadImage(this, R.drawable.qav_message_normal, (ImageView) findViewById(R.id.iconMsg));
        unreadMsgText = (TextView) findViewById(R.id.tvMsgUnRead);
        imMessageLayout.setOnClickListener(this);

        audioRoomRecycler = (RecyclerView) findViewById(R.id.rvAudioRoom);
        // Four columns; with the eight seats from createEmptySeats this gives two rows.
        audioRoomRecycler.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 4));
        audioPositionAdapter = new AudioPositionAdapter(true, new ArrayList<AudioPosition>());
        audioRoomRecycler.setAdapter(audioPositionAdapter);
        audioPositionAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onAudioSeatChildClick(baseQuickAdapter, view, position));


        goLiveLayout = (RelativeLayout) findViewById(R.id.rl_golive);

        videoTab = (TextView) findViewById(R.id.tv_video);

        audioTab = (TextView) findViewById(R.id.tv_audio);
        audioRoomTab = (TextView) findViewById(R.id.tv_audio_room);

        liveRoomCoverLayout = (LinearLayout) findViewById(R.id.rlLiveRoomCover);

        addCoverImage = (RoundImageView) findViewById(R.id.ivAddCover);
        liveTitleEdit = (EditText) findViewById(R.id.etQavTitle);
        addCoverImage.setOnClickListener(this);

        thumbImage = (ImageView) findViewById(R.id.tumb);
        GlideUtils.loadImage(this, AppStatus.getInstance().getDataManager().getHeadImg(), thumbImage);

        // hasLocalCover also copies the saved cover preference into coverUrl. Without a saved
        // cover, and outside arena mode, the preview and the title block stay hidden behind the
        // add-cover layout, and the first go-live tap re-checks for a cover instead of starting.
        boolean hasCover = hasLocalCover();
        if (!hasCover && !isArena) {
            liveRoomCoverLayout.setVisibility(View.VISIBLE);
            thumbImage.setVisibility(View.VISIBLE);
            findViewById(R.id.type).setVisibility(View.INVISIBLE);
            findViewById(R.id.video_view_full_screen).setVisibility(View.GONE);
            findViewById(R.id.rlLiveCoverAndTitle).setVisibility(View.GONE);
            GlideUtils.loadPlaceholderImage(this, R.drawable.ic_add_cover, addCoverImage);
        }

        hostImage = (RoundImageView) findViewById(R.id.hostimg);
        titleEdit = (EditText) findViewById(R.id.et_title);
        goLiveButton = (Button) findViewById(R.id.bt_golive);

        videoTab.setOnClickListener(this);
        audioTab.setOnClickListener(this);
        audioRoomTab.setOnClickListener(this);
        goLiveButton.setOnClickListener(this);
        hostImage.setOnClickListener(this);

        livingLayout = (RelativeLayout) findViewById(R.id.rl_living);
        qavIcon = (ImageView) findViewById(R.id.qav_icon);
        qavName = (TextView) findViewById(R.id.qav_name);
        followsNumText = (TextView) findViewById(R.id.fllowsNum);
        followText = (TextView) findViewById(R.id.follow);
        membersNumText = (TextView) findViewById(R.id.membersNum);
        meiliNumText = (TextView) findViewById(R.id.meiliNum);
        hostIdText = (TextView) findViewById(R.id.hostid);

        adOneImage = (ImageView) findViewById(R.id.adver1);
        adTwoImage = (ImageView) findViewById(R.id.adver2);
        followText.setVisibility(View.GONE);

        fullScreenVideoView = (SurfaceView) findViewById(R.id.video_view_full_screen);
        fullScreenVideoView.getHolder().addCallback(new SurfaceCallback(this));
        pauseBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pause_publish);
        goLiveLayout.setVisibility(View.VISIBLE);
        livingLayout.setVisibility(View.GONE);
        danmakuView = (DanmakuView) this.findViewById(R.id.danmakuView);
        chatListView = (ListView) this.findViewById(R.id.chatroom_listview);
        chatAdapter = new ChatRoomAdapter(this, imMessages, AppStatus.getInstance().getDataManager().getUserId(),true);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener(this);
        userLevelRecycler = (RecyclerView) this.findViewById(R.id.recyclerViewUserLevelTop);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userLevelRecycler.setLayoutManager(manager);
        SpaceDecoration decoration = new SpaceDecoration(5);
        userLevelRecycler.addItemDecoration(decoration);
        userLevelAdapter = new RecyclerLiveUserLevelAdapter(this);
        userLevelRecycler.setAdapter(userLevelAdapter);
        userLevelAdapter.setOnUserClickListener(new UserSelectListener(this));
        //进入用户的背景和内容布局
        userInLayout = (LinearLayout) this.findViewById(R.id.userInLay);
        userInText = (TextView) this.findViewById(R.id.userInContent);
        userInVipImage = (ImageView) this.findViewById(R.id.userInVip);

        // Cached notice version, sent with request 6013; the 6013 handler rewrites it when the
        // response has a positive version and all three notices.
        noticeVersion = SharedPrefsUtils.getInt2(this, "key_qav_version", 0);

        // Notice language follows AppStatus.statusOffline: 2 reads the cn key, 6 the ar key,
        // anything else the en key. For 6 the first branch picks en and the second check replaces
        // it with ar, so the two checks must stay in this order.
        if (AppStatus.statusOffline == 2) {
            noticeText = SharedPrefsUtils.getString2(this, "key_qav_notice_cn", "");
        } else {
            noticeText = SharedPrefsUtils.getString2(this, "key_qav_notice_en", "");
        }
        if (AppStatus.statusOffline == 6) {
            noticeText = SharedPrefsUtils.getString2(this, "key_qav_notice_ar", "");
        }

        liveType = 1;
        liveTitle = SharedPrefsUtils.getString2(this, "key_qav_title", "");

        // A non-empty key_qav_cov value overrides whatever hasLocalCover put into coverUrl.
        if (!TextUtils.isEmpty(SharedPrefsUtils.getString2(this, "key_qav_cov", ""))) {
            coverUrl = SharedPrefsUtils.getString2(this, "key_qav_cov", "");
        }

        videoTab.setSelected(true);
        audioTab.setSelected(false);

        titleEdit.setText(liveTitle);
        titleEdit.setSelection(titleEdit.getText().toString().length());

        if (!TextUtils.isEmpty(coverUrl)) {
            GlideUtils.loadPlaceholderImage(this, coverUrl, addCoverImage);
            GlideUtils.loadPlaceholderImage(this, coverUrl, hostImage);
        } else {
            GlideUtils.loadPlaceholderImage(this, R.drawable.ic_add_cover, addCoverImage);
            GlideUtils.loadPlaceholderImage(this, R.drawable.ic_add_cover, hostImage);
        }

        // Arena mode forces liveType 3 and the video tab, bypasses the go-live button by calling
        // requestStartLive directly, and shows the matching dialog on top.
        if (isArena) {
            liveType = 3;
            videoTab.setSelected(true);
            audioTab.setSelected(false);
            audioRoomTab.setSelected(false);
            thumbImage.setVisibility(View.GONE);
            audioRoomRecycler.setVisibility(View.GONE);
            requestStartLive();
            ArenaMatchDialog dialog = new ArenaMatchDialog();
            dialog.show(getSupportFragmentManager(), "matchDialog");
        }


    }

    @Override
    protected final int getThemeColor() {
        return getResources().getColor(R.color.black);
    }


    /**
     * Opens the profile of anchorId, the current PK opponent, which is -1 after a PK ends and 0
     * before any PK.
     */
    private final void showUserInfoDialog(View anchorView) {
        userInfoDialog.show2(
                getSupportFragmentManager(),
                this,
                QavHostActivity.this.anchorId,
                Boolean.FALSE,
                AppStatus.getInstance().getDataManager().getUserId(), ""
        );
    }


    /**
     * The last argument is 7 while liveType is 3 and 6 otherwise; the gift goes to anchorId.
     */
    private final void showGiftPanel(View anchorView) {
        if (liveType == 3) {
            giftDialogPresenter.showGiftDialogSimple(findViewById(R.id.content), anchorId, getSupportFragmentManager(), 7);
            return;
        }

        giftDialogPresenter.showGiftDialogSimple(findViewById(R.id.content), anchorId, getSupportFragmentManager(), 6);
    }

    private final void showContributionRank(View anchorView) {
        LiveRoomContributionRankDialog.newInstance(AppStatus.getInstance().getDataManager().getUserId()).show(getSupportFragmentManager(), "LiveRoomContributionRankDialog");
    }

    /**
     * Handles buttons inside a seat cell. rank is set to position + 1, so position 0 is seat 1,
     * and every presenter call gets this 1-based rank. btOption accepts a pending seat (status 1)
     * with replyApply(1) and frees an occupied one (status 2) with operateSeat(2); btRefuse
     * answers replyApply(2). The gift button does nothing on the host's own seat. Mute sends
     * operateSeat(3) when the seat is already forbidden and operateSeat(1) otherwise; onLvbItem
     * type 15 uses the same numbers as actions, 1 setting the mute flag and 3 clearing it.
     */
    private final void onAudioSeatChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        AudioPosition audioPositionItem = (AudioPosition) audioPositionAdapter.getData().get(position);
        audioPositionItem.setRank(position + 1);
        switch (view.getId()) {
            case R.id.btOption:
                if (audioPositionItem.getStatus() == 1) {
                    audioRoomPresenter.replyApply(1, audioPositionItem.getRank(), audioPositionItem.getUserId());
                    return;
                }
                if (audioPositionItem.getStatus() == 2) {
                    audioRoomPresenter.operateSeat(2, AppStatus.getInstance().getDataManager().getUserId(), audioPositionItem.getUserId(), audioPositionItem.getRank());
                }
                return;

            case R.id.btRefuse:
                audioRoomPresenter.replyApply(2, audioPositionItem.getRank(), audioPositionItem.getUserId());
                return;

            case R.id.ivGift:
                if (audioPositionItem.getUserId() != AppStatus.getInstance().getDataManager().getUserId()) {

                    giftDialogPresenter.showGiftDialog(findViewById(R.id.content), audioPositionItem.getUserId(), getSupportFragmentManager(), 8, audioRoomPresenter.getRoomId());
                }
                return;

            case R.id.ivMute:
                boolean isForbid = audioPositionItem.isIsforbid();
                audioRoomPresenter.operateSeat(audioPositionItem.isIsforbid() ? 3 : 1, AppStatus.getInstance().getDataManager().getUserId(), audioPositionItem.getUserId(), audioPositionItem.getRank());
                return;
        }
        return;
    }

    /**
     * Returns true when the key_qav_cover_path preference is non-empty and copies it into coverUrl
     * as a side effect. The 106 upload response writes that preference, so after one successful
     * upload the add-cover step is skipped on later launches.
     */
    private boolean hasLocalCover() {
        String localCover = SharedPrefsUtils.getString2(this, "key_qav_cover_path", "");
        boolean hasCover = false;
        if (!TextUtils.isEmpty(localCover)) {
            coverUrl = SharedPrefsUtils.getString2(this, "key_qav_cover_path", "");
            hasCover = true;
        }
        return hasCover;
    }

    /**
     * 初始化美颜
     */
    private void initFaceBeauty() {
        // Runs from initView and again when the audio-room tab is chosen; each run re-initialises
        // beautyControlView with the controller's current beauty parameters and sets a new change
        // listener. A setFilterTop click returns in onClick without further action.
        findViewById(R.id.setFilterTop).setOnClickListener(this);

        // 美颜
        beautyControlView = (BeautyControlView) findViewById(R.id.faceunity_control);
        beautyControlView.init(liveRoomController.getBeautyParams(), 1);
        beautyControlView.setOnBeautyChangeListener(new FaceIntensityChangeListener(this));

    }


    /**
     * Closes an open beauty or makeup panel when a touch starts outside it. Only one panel is
     * hit-tested, the beauty control first if both are visible; its rectangle is its window
     * location plus its size, and the bounds are strict, so a touch exactly on an edge counts as
     * outside. Example: a panel at top 1500 and height 400 keeps touches with y strictly between
     * 1500 and 1900, while a touch at y 1400 hides both panels and returns false without calling
     * super, so no child sees that tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击非滤镜区域，隐藏滤镜条
        if (ev.getAction() == MotionEvent.ACTION_DOWN && (beautyControlView.getVisibility() == View.VISIBLE || faceunityMakeupLayout.getVisibility() == View.VISIBLE)) {
            View seekBarContainer = null;
            if (beautyControlView.getVisibility() == View.VISIBLE) {
                seekBarContainer = beautyControlView;
            } else if (faceunityMakeupLayout.getVisibility() == View.VISIBLE) {
                seekBarContainer = faceunityMakeupLayout;
            }
            boolean isTouchInArea = false;

            if (seekBarContainer != null) {
                int[] seekBarLoc = {0, 0};
                seekBarContainer.getLocationInWindow(seekBarLoc);
                int top = seekBarLoc[1], left = seekBarLoc[0]
                        , bottom = top + seekBarContainer.getHeight()
                        , right = left + seekBarContainer.getWidth();
                // 只响应美颜区域的点击
                isTouchInArea = (ev.getX() > left && ev.getX() < right) && (ev.getY() > top && ev.getY() < bottom);
            }
            if (!isTouchInArea) {
                if (beautyControlView.getVisibility() == View.VISIBLE) {
                    beautyControlView.setVisibility(View.GONE);
                }
                if (faceunityMakeupLayout.getVisibility() == View.VISIBLE) {
                    faceunityMakeupLayout.setVisibility(View.GONE);
                }
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Starts or retries going live. When a 6013 response has already arrived (liveStatus 1 with
     * liveRoomInfo set) only startPush is called again, so no second room is requested; otherwise
     * the title is checked and request 6013 is sent, with its success handled in okGoSuccess. The
     * network and title checks re-enable the go-live button that the bt_golive branch disabled.
     */
    private void requestStartLive() {
        if (liveStatus == 1 && liveRoomInfo != null) {
            startPush();
            return;
        }
        // Reporting under 6013 routes the failure through okGoError's 6013 branch, which finishes
        // the activity.
        if (!NetworkUtils.isNetworkConnected(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6013);
            goLiveButton.setEnabled(true);
            return;
        }

        liveTitle = titleEdit.getText().toString().trim();
        // The limit of 8 applies to CommonUtils.getWeightedLength, not to a character count; a
        // longer title only shows a toast and leaves the setup screen open.
        float length = CommonUtils.getWeightedLength(liveTitle);
        if (length > 8) {
            CommonUtils.showToast(getString(R.string.length_max), Toast.LENGTH_SHORT);
            goLiveButton.setEnabled(true);
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("type", liveType);
            params.put("noticeVersion", noticeVersion);
            params.put("pushServer", "aliyun");
            // imgUrl and name are sent only when non-empty, so a launch with no new upload or no
            // title leaves them out.
            if (!TextUtils.isEmpty(uploadedImagePath)) {
                params.put("imgUrl", uploadedImagePath);
            }
            if (!TextUtils.isEmpty(liveTitle)) {
                params.put("name", liveTitle);
            }
            requestHelper.sendRequest(6013, params, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6013);
            return;
        }
    }


    /**
     * Eight empty seats numbered 1 to 8, matching the 1-based ranks used elsewhere, where rank - 1
     * indexes this list.
     */
    private static List<AudioPosition> createEmptySeats() {
        List<AudioPosition> emptylist = new ArrayList();
        for (int i = 0; i < 8; i++) {
            AudioPosition newAudioPosition = new AudioPosition(i + 1);
            emptylist.add(newAudioPosition);
        }
        return emptylist;
    }

    /**
     * Switches to the living layout and fills the host header from the stored user data, with the
     * viewer count at "0" until a type-5 message arrives. Called from the 6014 success and from
     * onContributionsUpdated; each call posts refreshTask 300 ms later and places the adverts.
     */
    private void showLivingUi() {
        goLiveLayout.setVisibility(View.GONE);
        livingLayout.setVisibility(View.VISIBLE);

        GlideUtils.loadPlaceholderImage(this, AppStatus.getInstance().getDataManager().getHeadImg(), qavIcon);
        qavName.setText(AppStatus.getInstance().getDataManager().getNickname());
        followsNumText.setText("" + AppStatus.getInstance().getDataManager().getFollowsNum());
        membersNumText.setText("0");
        meiliNumText.setText("" + AppStatus.getInstance().getDataManager().getMeiliNum());
        hostIdText.setText("ID:" + AppStatus.getInstance().getDataManager().getUserId());
        if (liveRoomInfo != null && liveRoomInfo.userList != null) {
            recentUsers.addAll(liveRoomInfo.userList);
        }
        mainHandler.postDelayed(refreshTask, 300);
        showAdverts();
    }

    /**
     * Places adverts by location: 1 goes to adOneImage, 2 to adTwoImage, other locations are
     * ignored. When several entries share a location the last one in the list wins, because each
     * overwrites the image and click listener; the listener receives the list index i.
     */
    private final void showAdverts() {
        if (liveRoomInfo == null) {
            return;
        }
        if (liveRoomInfo.adList == null) {
            return;
        }
        for (int i = 0; i < liveRoomInfo.adList.size(); i++) {
            if (liveRoomInfo.adList.get(i).getLocation() == 1) {
                adOneImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, liveRoomInfo.adList.get(i).getIcon(), adOneImage);
                adOneImage.setOnClickListener(new QavHostAdClickListener(this, i));
            } else {
                if (liveRoomInfo.adList.get(i).getLocation() == 2) {
                    adTwoImage.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(this, liveRoomInfo.adList.get(i).getIcon(), adTwoImage);
                    adTwoImage.setOnClickListener(new QavHostBannerClickListener(this, i));
                }
            }
        }
    }

    /**
     * Ends the broadcast. Audio-room mode (liveType 11) only closes the room through the
     * presenter. Other modes first close a running arena or link, then finish at once if offline,
     * or send request 6015 with endType 1 when forced (the quit dialog) and 0 otherwise; the 6015
     * success opens the summary screen and finishes.
     */
    void requestCloseLive(boolean forceClose) {

        if (liveType == 11) {
            audioRoomPresenter.closeRoom();
        } else {


            if (this.isPkInProgress) {
                //关闭pk
                if (isArena) {
                    pkPresenter.closeArena(pkPresenter.getArenaId(), 1);
                } else {
                    pkPresenter.closeMalt(pkPresenter.getMaltId(), 1);
                }
            }
            if (!NetworkUtils.isNetworkConnected(this)) {
                finish();
                return;
            }

            try {
                JSONObject params = new JSONObject();
                params.put("recordId", liveRoomInfo.getRecordId());
                params.put("endType", forceClose ? 1 : 0);
                requestHelper.sendRequest(6015, params, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 6015);
                return;
            }
        }

    }


    /**
     * Maintains recentUsers from entry and exit messages. Type 2 reads the virtual-user fields,
     * any other type the group user fields. For types 1 and 2 an id already present is ignored; a
     * new one goes to the front and, when that makes 11 entries, the last is dropped, so the list
     * stays at 10. Any other type (onLvbItem passes -1 for a leaving user) removes entries with
     * that id.
     */
    private final void addRecentUser(ImLvbItem lvbItem, int type) {
        UserComparable newUser = new UserComparable();
        if (type == 2) {
            newUser.setUserId(lvbItem.getCustom_virtual_userid());
            newUser.setUserIcon(lvbItem.getCustom_virtual_headimg());
        } else {
            newUser.setUserId(lvbItem.getGroup_custom_userid());
            newUser.setUserIcon(lvbItem.getGroup_custom_headimg());
        }
        if (type == 1 || type == 2) {
            for (int i = 0; i < recentUsers.size(); i++) {
                if (recentUsers.get(i).getUserId() == newUser.getUserId()) {
                    return;
                }
            }
            recentUsers.add(0, newUser);
            if (recentUsers.size() > 10)
                recentUsers.remove(recentUsers.size() - 1);
        } else {
            for (int i = 0; i < recentUsers.size(); i++) {
                if (recentUsers.get(i).getUserId() == newUser.getUserId()) {
                    recentUsers.remove(i);
                }
            }
        }
    }

    /**
     * Adds a danmaku line with names in the theme colour. With a target the text is msg_all_danmu
     * formatted with sender and sendto, followed by content, and the colour spans expect the
     * sender at the start and the target one character after it: sender "Ann" and target "Bo"
     * colour characters 0 to 3 and 4 to 6. Without a target the text is "sender : content" and
     * only the sender is coloured; the item width is danmakuView's current width.
     */
    private void showDanmaku(String sender, String sendto, String content) {
        SpannableStringBuilder span;

        if (!TextUtils.isEmpty(sendto)) {
            String tip = String.format(getString(R.string.msg_all_danmu), sender, sendto);
            span = new SpannableStringBuilder(tip + content);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, sender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), sender.length() + 1, sender.length() + 1 + sendto.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span = new SpannableStringBuilder(sender + " : " + content);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, sender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        IDanmakuItem danmaku = new DanmakuItem(this, span, danmakuView.getWidth());
        danmaku.setTextColor(getResources().getColor(R.color.white));
        danmaku.setTextSize(16);
        danmakuView.addItem(danmaku);
    }

    /**
     * Click handler for the setup screen, the living controls and the btn_tip and btn_sure cover
     * buttons, which also arrive here.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivAddCover:
            case R.id.hostimg:
                // The first tap only constructs the popup; later taps call show(), and btn_tip and
                // btn_sure dismiss it.
                if (coverPopup == null) {
                    coverPopup = new PaymentConfirmPopWindow(this, this, findViewById(R.id.content), findViewById(R.id.view_popwindow_bg));
                    return;
                }
                coverPopup.show();
                return;
            case R.id.bt_golive:

                // While the add-cover layout is visible this tap never starts the broadcast: it
                // re-reads the saved cover and, if there is one, reveals the preview and title
                // controls for a second tap; otherwise it shows a warning.
                if (liveRoomCoverLayout.getVisibility() == View.VISIBLE) {
                    boolean hasCover = hasLocalCover();
                    if (hasCover) {
                        liveRoomCoverLayout.setVisibility(View.GONE);
                        fullScreenVideoView.setVisibility(View.VISIBLE);
                        thumbImage.setVisibility(View.GONE);
                        findViewById(R.id.type).setVisibility(View.VISIBLE);
                        findViewById(R.id.rlLiveCoverAndTitle).setVisibility(View.VISIBLE);
                    } else {
                        new NotifyDialog().show(getString(R.string.warning), getString(R.string.upload_cover_tips), getString(R.string.string_confirm), true, getSupportFragmentManager());
                    }
                    return;
                }
                // Push tags are removed for the session and added back in onDestroy. The button
                // stays disabled until a validation failure or an error enables it again, which
                // blocks a double submit.
                AppStatus.getInstance().removePushTags();
                goLiveButton.setEnabled(false);

                // Audio-room mode resets the seat grid to eight empty seats and leaves the next
                // step to AudioLiveTypeSelectDialog through QavHostPasswordListener; other modes
                // request 6013 directly.
                if (liveType == 11) {
                    imSdkManager.loadConversations();
                    audioPositionAdapter.getData().clear();

                    audioPositionAdapter.addData(createEmptySeats());
                    AudioLiveTypeSelectDialog avDialog = new AudioLiveTypeSelectDialog();
                    avDialog.setOnTypeSelectListener(new QavHostPasswordListener(this));
                    avDialog.show(getSupportFragmentManager(), avDialog.getClass().getSimpleName());
                } else {
                    requestStartLive();
                }
                return;
            case R.id.finish:
                // Before going live the close button just finishes; once liveStatus is 2 it asks
                // first, and confirming calls requestCloseLive(true).
                if (liveStatus != 2) {
                    finish();
                    return;
                }
                QavHostActivity newActivity = this;
                new NotifyDialog().showWithButtons("",
                        getString(R.string.golive_quit),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        getSupportFragmentManager(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                newActivity.onQuitCanceled(dialogInterface, i);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                newActivity.onQuitConfirmed(dialogInterface, i);
                            }
                        }

                );
                return;
            case R.id.setCamera:
                if (liveRoomController != null) {
                    liveRoomController.switchCamera();
                }
                return;
            case R.id.setFilterMakeup:
                // Toggles the beauty panel, then falls through to the setFilterTop case, whose
                // return ends both.
                beautyControlView.setVisibility(beautyControlView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            case R.id.setFilterTop:
                return;

            case R.id.ivLinkMicButton:
                // During a PK the button shows the cancel label set by a type-9 message, and a tap
                // closes the link; without link permission a toast names the required level from
                // getLinkMicLevel; otherwise the PK status is fetched.
                if (isPkInProgress) {
                    pkPresenter.closeMalt(pkPresenter.getMaltId(), 1);
                } else if (AppStatus.getInstance().getDataManager().getLinkPermission() != 1) {
                    CommonUtils.showToast(String.format(getString(R.string.no_permission_use_feature), AppStatus.getInstance().getDeviceTokenStore().getLinkMicLevel()), Toast.LENGTH_SHORT);
                } else {
                    pkPresenter.fetchPkStatus();
                }
                return;
            case R.id.tvPkRank:
                startActivity(new Intent(this.getApplicationContext(), PkRankActivity.class));
                return;
            case R.id.tvPkRule:
                pkPresenter.fetchMaltVersion();
                return;
            // Video mode restarts the camera preview, hides the audio visuals, stops the wave
            // animation and shows the PK controls and the controller bar.
            case R.id.tv_video:
                liveType = 1;
                videoTab.setSelected(true);
                audioTab.setSelected(false);
                audioRoomTab.setSelected(false);
                liveRoomController.startPreview(fullScreenVideoView);

                thumbImage.setVisibility(View.GONE);
                waveView.setVisibility(View.GONE);
                findViewById(R.id.flAnimAvatar).setVisibility(View.GONE);
                if (waveHelper != null) waveHelper.cancel();
                findViewById(R.id.content).setBackgroundColor(Color.parseColor("#2d2d37"));

                linkMicButton.setVisibility(View.VISIBLE);
                pkRankText.setVisibility(View.VISIBLE);
                pkRuleText.setVisibility(View.VISIBLE);

                imMessageLayout.setVisibility(View.GONE);
                controllerContainer.setVisibility(View.VISIBLE);
                fullScreenVideoView.setVisibility(View.VISIBLE);
                audioRoomRecycler.setVisibility(View.GONE);

                return;
            // Audio-room mode stops the preview, hides the PK controls and the controller bar,
            // shows the seat grid and runs initFaceBeauty again.
            case R.id.tv_audio_room:
                liveType = 11;
                videoTab.setSelected(false);
                audioTab.setSelected(false);
                audioRoomTab.setSelected(true);
                fullScreenVideoView.setVisibility(View.GONE);
                liveRoomController.stopPreview();
                thumbImage.setVisibility(View.GONE);
                waveView.setVisibility(View.GONE);
                findViewById(R.id.content).setBackgroundColor(Color.parseColor("#2d2d37"));
                findViewById(R.id.flAnimAvatar).setVisibility(View.GONE);
                if (waveHelper != null) waveHelper.cancel();

                linkMicButton.setVisibility(View.GONE);
                pkRankText.setVisibility(View.GONE);
                pkRuleText.setVisibility(View.GONE);
                controllerContainer.setVisibility(View.GONE);
                audioRoomRecycler.setVisibility(View.VISIBLE);

                initFaceBeauty();

                return;
            // Audio-only mode stops the preview and shows a rotating avatar, the nickname and the
            // wave animation over an animated background; the WaveHelper is created once and
            // reused, and the other two tabs cancel it.
            case R.id.tv_audio:
                liveType = 2;
                videoTab.setSelected(false);
                audioTab.setSelected(true);
                audioRoomTab.setSelected(false);
                liveRoomController.stopPreview();

                fullScreenVideoView.setVisibility(View.GONE);
                thumbImage.setVisibility(View.VISIBLE);


                waveView.setVisibility(View.VISIBLE);

                findViewById(R.id.flAnimAvatar).setVisibility(View.VISIBLE);
                GlideUtils.loadPlaceholderImage(this, AppStatus.getInstance().getDataManager().getHeadImg(), (ImageView) findViewById(R.id.ivAnimAvatar));

                Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.circle_anim);
                findViewById(R.id.ivAnimAvatar).setAnimation(rotateAnim);
                findViewById(R.id.ivAnimAvatar).startAnimation(rotateAnim);

                ((TextView) findViewById(R.id.tvAnimNickName)).setText(AppStatus.getInstance().getDataManager().getNickname());

                if (waveHelper == null) {
                    waveHelper = new WaveHelper(waveView);
                }
                waveHelper.start();

                GlideUtils.loadDrawableImage(this, R.drawable.gif_audio_live_bg, thumbImage);
                findViewById(R.id.content).setBackgroundResource(R.drawable.audio_live_bg);

                linkMicButton.setVisibility(View.GONE);
                pkRankText.setVisibility(View.GONE);
                pkRuleText.setVisibility(View.GONE);

                imMessageLayout.setVisibility(View.GONE);
                controllerContainer.setVisibility(View.GONE);

                audioRoomRecycler.setVisibility(View.GONE);
                return;
            // Picks an existing image; the result comes back through onActivityResult.
            case R.id.btn_tip:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                MediaPickUtils.openImagePicker(this, 1);

                coverPopup.dismiss();
                return;
            case R.id.btn_sure:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                // The preview is stopped before the take-photo flow, and takeSuccess, takeFail and
                // takeCancel each start it again.
                if (liveRoomController != null) {
                    liveRoomController.stopPreview();
                }
                // 裁剪参数设置
                MediaPickUtils.startTakePhoto(this, getTakePhoto(), 2, 1, true, true, true, false, 2, 800, 800);
                coverPopup.dismiss();
                return;
            // With isMessageOpen false, the onConversationsLoaded that follows shows the
            // conversation popup.
            case R.id.flIMMessage:
                isMessageOpen = false;
                imSdkManager.loadConversations();
        }
    }


    /**
     * Cancel leaves the broadcast running; the dialog just closes.
     */
    private static void onQuitCanceled(DialogInterface dialogInterface, int i) {
    }

    private void onQuitConfirmed(DialogInterface dialogInterface, int i) {
        requestCloseLive(true);
    }

    /**
     * Uploads the cover as command 106 under the field name lvbCover with a 10000 ms timeout;
     * success is handled in okGoSuccess, and offline or thrown errors go to okGoError, which only
     * shows a toast for 106.
     */
    private void uploadCover(String filePath) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 106);
            return;
        }
        try {
            requestHelper.uploadFileWithCommand(106, "lvbCover", null, filePath, true, this, null, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 106);
            return;
        }
    }

    /**
     * Restarts the preview stopped by btn_sure and uploads the compressed photo only when its file
     * exists; coverPath is set first so the 106 response can display the local file.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        new StringBuilder("getCompressPath:").append(result.getImage().getCompressPath());
        if (liveRoomController != null) {
            liveRoomController.startPreview(fullScreenVideoView);
        }
        File imgFile = new File(result.getImage().getCompressPath());
        if (imgFile.exists()) {
            coverPath = result.getImage().getCompressPath();
            uploadCover(result.getImage().getCompressPath());
        }
    }

    /**
     * Gallery flow: for REQUEST_PICK each selected Uri whose path resolves to an existing file
     * goes to MediaPickUtils.handleImageUri; for REQUEST_CROP the image at MediaPickUtils.photoUri
     * is compressed and uploaded through uploadCoverFile. Paths that do not resolve are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MediaPickUtils.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            List<Uri> uriList = data.getParcelableArrayListExtra("extra_result_selection");
            for (int i = 0; i < uriList.size(); i++) {
                Uri uri = uriList.get(i);
                String path = MediaPickUtils.getPathFromUri(this, uri);
                if (path == null) {
                    continue;
                }
                File imgFile = new File(path);
                if (imgFile.exists()) {
                    MediaPickUtils.handleImageUri(this, uriList.get(i));
                }
            }
        }
        if (requestCode == MediaPickUtils.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            String path = MediaPickUtils.getPathFromUri(this, MediaPickUtils.photoUri);
            if (path != null) {
                File imgFile = new File(path);
                if (imgFile.exists()) {
                    this.compressImage(imgFile, (file) -> this.uploadCoverFile(file));
                }
            }
        }
    }

    /**
     * Records the compressed file's path for display before uploading it.
     */
    private void uploadCoverFile(File file) {
        coverPath = file.getPath();
        uploadCover(file.getPath());
    }




    /**
     * Shows a failure toast and restarts the preview that btn_sure stopped.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        CommonUtils.showToast(getString(R.string.person_get_photo_fail), Toast.LENGTH_SHORT);
        if (liveRoomController != null) {
            liveRoomController.startPreview(this.fullScreenVideoView);
        }
    }


    /**
     * Restarts the preview that btn_sure stopped.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
        if (liveRoomController != null) {
            liveRoomController.startPreview(this.fullScreenVideoView);
        }
    }

    /**
     * Builds a local item of type 2 and passes it through onLvbItem, which has no case for 2, so
     * it lands in the chat list. The text goes into system_text when statusOffline is 2 and into
     * system_text_en in every other case, the Arabic notice included.
     */
    final void addSystemMessage(String text) {
        ImLvbItem systemItem = new ImLvbItem();
        systemItem.setGroup_custom_type(2);
        if (AppStatus.statusOffline == 2) {

            systemItem.setSystem_text(text);
        } else {
            systemItem.setSystem_text_en(text);
        }
        onLvbItem(systemItem, 2);
    }

    /**
     * Handles HTTP successes by request code: 106 cover upload, 6019 room counts, 6013 room
     * created, 6015 broadcast ended and 6014 push confirmed.
     */
    @Override
    public void okGoSuccess(JSONObject response, Call call, Response okhttpResponse, int respondCode, Object obj) {
        // The returned url is saved under key_qav_cover_path, so hasLocalCover reports a cover
        // from now on; the preview images load the local coverPath file through loadFileNoCache.
        if (respondCode == 106) {
            uploadedImagePath = response.optString("path");
            coverUrl = response.optString("url");
            SharedPrefsUtils.saveString(this, "key_qav_cover_path", coverUrl);
            GlideUtils.loadFileNoCache(this, new File(coverPath), addCoverImage);
            GlideUtils.loadFileNoCache(this, new File(coverPath), hostImage);
        } else if (respondCode == 6019) {
            JSONObject param = new JSONObject();
            try {
                param.put("custom_msg_usercount", response.optInt("peopleNum"));
                param.put("custom_msg_host_meili", response.optInt("diamondSum"));

            } catch (Exception ex) {
            }
            if (liveRoomController != null) {
                liveRoomController.queryRoomInfo("", 5, param, new RoomMsgFailCallback(this));
            }
        } else {
            switch (respondCode) {
                case 6013:
                    // Shows the day and week leader badges when the response has them, caches
                    // notice, title and cover, then starts the push.
                    liveRoomInfo = new LiveRoomInfo(response);
                    if (liveRoomInfo.getDayTopUser() != null) {
                        findViewById(R.id.day_leader).setVisibility(View.VISIBLE);
                        final QavHostActivity newActivity = this;
                        findViewById(R.id.day_leader).setOnClickListener(view -> newActivity.onDayLeaderClick(view));
                        GlideUtils.loadPlaceholderImage(this, liveRoomInfo.getDayTopUser().getHeadImg(), (ImageView) findViewById(R.id.ivDayLeaderHead));
                        LevelBadge.setWealthLevelBadge(liveRoomInfo.getDayTopUser().getGoldLevel(), (TextView) findViewById(R.id.tvUserLevel));
                    }
                    if (liveRoomInfo.getWeekTopUser() != null) {
                        findViewById(R.id.week_leader).setVisibility(View.VISIBLE);
                        final QavHostActivity newActivity = this;
                        findViewById(R.id.week_leader).setOnClickListener(view -> newActivity.onWeekLeaderClick(view));
                        GlideUtils.loadPlaceholderImage(this, liveRoomInfo.getWeekTopUser().getHeadImg(), (ImageView) findViewById(R.id.ivWeekLeaderHead));
                        LevelBadge.setWealthLevelBadge(liveRoomInfo.getWeekTopUser().getGoldLevel(), (TextView) findViewById(R.id.tvWeekLeaderLevel));
                    }

                    // The notice cache is replaced only when the response has a positive version
                    // and all three languages; a partial set keeps the old cache.
                    if (liveRoomInfo.getVersion() > 0 && !TextUtils.isEmpty(liveRoomInfo.getNotice_cn()) && !TextUtils.isEmpty(liveRoomInfo.getNotice_en()) && !TextUtils.isEmpty(liveRoomInfo.getNotice_ar())) {
                        SharedPrefsUtils.saveInt(this, "key_qav_version", liveRoomInfo.getVersion());
                        SharedPrefsUtils.saveString(this, "key_qav_notice_cn", liveRoomInfo.getNotice_cn());
                        SharedPrefsUtils.saveString(this, "key_qav_notice_en", liveRoomInfo.getNotice_en());
                        SharedPrefsUtils.saveString(this, "key_qav_notice_ar", liveRoomInfo.getNotice_ar());
                    }
                    if (!TextUtils.isEmpty(liveTitle)) {
                        SharedPrefsUtils.saveString(this, "key_qav_title", liveTitle);
                    }
                    if (!TextUtils.isEmpty(coverUrl)) {
                        SharedPrefsUtils.saveString(this, "key_qav_cov", coverUrl);
                    }

                    // 请求推流
                    loadingView.setVisibility(View.VISIBLE);
                    // With liveStatus 1, a later requestStartLive only retries startPush.
                    liveStatus = 1;

                    startPush();
                    break;
                case 6015:
                    Intent intent = new Intent(this, QavCloseActivity.class);
                    intent.putExtra("duration", response.optLong("duration"));
                    intent.putExtra("peopleNum", response.optInt("peopleNum"));
                    intent.putExtra("income", response.optInt("income"));
                    intent.putExtra("endTime", response.optLong("endTime"));
                    startActivity(intent);
                    finish();
                    break;
                case 6014: {
                    // Going live: liveStatus 2, beauty panel in living mode, living layout shown
                    // and the contribution refresh scheduled 10 s later.
                    liveStatus = 2;
                    beautyControlView.setLiving(true);
                    beautyControlView.refreshView();
                    showLivingUi();
                    timerHandler.postDelayed(contributionRefreshTask, 10000);
                    virtualUsers = liveRoomInfo.mVirtualUserLists;
                    if (virtualUsers != null && virtualUsers.size() > 0) {
                        if (random == null) {
                            random = new Random();
                        }
                        // random.nextInt(60) * 1000 gives a first delay of 0 to 59000 ms in whole
                        // seconds; a draw of 42 gives 42000 ms.
                        virtualUserHandler.postDelayed(virtualUserTask, random.nextInt(60) * 1000);
                    }
                    // The server notices are used when both cn and en are present (cn for
                    // statusOffline 2, en otherwise); otherwise the notice cached in preferences
                    // at start, if any.
                    if (TextUtils.isEmpty(liveRoomInfo.getNotice_cn()) || TextUtils.isEmpty(liveRoomInfo.getNotice_en())) {
                        if (!TextUtils.isEmpty(noticeText)) {
                            addSystemMessage(noticeText);
                        }
                    } else {
                        if (AppStatus.statusOffline == 2) {
                            addSystemMessage(liveRoomInfo.getNotice_cn());
                        } else {

                            addSystemMessage(liveRoomInfo.getNotice_en());
                        }
                    }

                    // ArenaMatchEvent(1) goes out 2 s later through postEventDelayed.
                    if (isArena) {
                        postEventDelayed(new ArenaMatchEvent(1, "", ""));
                    }
                    addSystemMessage(getString(R.string.im_init_success));
                    break;
                }
            }
        }
    }


    /**
     * A tap on one's own badge is ignored; any other user gets a new UserInfoDialog.
     */
    private final void onDayLeaderClick(View view) {
        if (liveRoomInfo.getDayTopUser().getUserId() != AppStatus.getInstance().getDataManager().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showSimple(getSupportFragmentManager(), this, liveRoomInfo.getDayTopUser().getUserId());
        }
    }

    private final void onWeekLeaderClick(View view) {
        if (liveRoomInfo.getWeekTopUser().getUserId() != AppStatus.getInstance().getDataManager().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showSimple(getSupportFragmentManager(), this, liveRoomInfo.getWeekTopUser().getUserId());
        }
    }

    /**
     * Audio mode 2 is used only for audio-only broadcasts (liveType 2); video, arena and
     * audio-room broadcasts pass 1. Push events go to onPushEvent.
     */
    void startPush() {
        int audioMode = liveType == 2 ? 2 : 1;
        liveRoomController.playMainStream(liveRoomInfo.getUpstreamAddress(), liveRoomInfo.getGroupId(), audioMode, new RoomInitCallback(this), anInt -> this.onPushEvent(anInt));
    }

    /**
     * Only negative events act: -1301, -1302 and -300 choose specific messages and any other
     * negative value a general one. The push is stopped and the listener detached before the
     * dialog, whose ExitConfirmListener handles the confirm; non-negative events are ignored.
     */
    private final void onPushEvent(int event) {
        new StringBuilder("推流事件:").append(event);
        if (event < 0) {
            String errorText = getString(R.string.anchor_erro_type3);
            if (event == -1301) {
                errorText = getString(R.string.anchor_erro_type4);
            } else if (event == -1302) {
                errorText = getString(R.string.anchor_erro_type5);
            } else if (event == -300) {
                errorText = getString(R.string.anchor_erro_type6);
            }
            if (liveRoomController != null) {
                liveRoomController.stopPush();
                liveRoomController.setEventListener(null);
            }
            new NotifyDialog().showWithListener(getString(R.string.tip_title), errorText, getString(R.string.ok), false, getSupportFragmentManager(), new ExitConfirmListener(this));
        }
    }

    /**
     * A failure of 6013 or 6014 re-enables the button and finishes the activity; any other code
     * only toasts its message, or a general service error when the message is empty.
     */
    @Override
    public void okGoError(int errorCode, String errorMsg, int requestCode) {
        if (requestCode == 6013 || requestCode == 6014) {
            goLiveButton.setEnabled(true);
            finish();
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }



    /**
     * EventBus subscriber, active once initView calls registerEventBus; stores the malt id that
     * later closeMalt and fetchMaltDetail calls use.
     */
    @Subscribe
    public void onMaltEvent(MaltEvent event) {
        new StringBuilder("onMaltEvent:").append(event.getMaltId());
        pkPresenter.setMaltId(event.getMaltId());
    }

    /**
     * Fetches the details of the current link once it closes.
     */
    @Override
    public final void onLinkMicClosed() {
        pkPresenter.fetchMaltDetail(pkPresenter.getMaltId());
    }

    /**
     * Only arena broadcasts start a countdown when the room is ready.
     */
    @Override
    public final void onRoomReady() {
        if (liveType == 3) {
            pkPresenter.startArenaCountdown(pkPresenter.getArenaId(), AppStatus.getInstance().getDataManager().getUserId());
        }
    }

    /**
     * Enters an arena PK. Only the starter (start_user 1) fetches the arena details; both sides
     * show the opponent's name, avatar and diamond count, hide the link, rule and rank controls,
     * and hand the full-screen and both side surfaces plus the opponent's stream address to
     * startPk. ArenaMatchEvent(2) with the opponent's image and nickname follows 2 s later.
     */
    @Override
    public final void onArenaInfo(ArenaInfo arenaInfo) {
        isPkInProgress = true;
        anchorId = arenaInfo.getIm_custom_idfrom();
        isArena = true;
        isAnchorStarter = (arenaInfo.getStart_user() == 1);
        pkPresenter.setRule(String.valueOf(arenaInfo.getLvb_arena_id()));

        if (isAnchorStarter) {
            pkPresenter.fetchArenaDetail(String.valueOf(arenaInfo.getLvb_arena_id()));

        }
        nicknameText.setText(arenaInfo.getIm_custom_nickfrom());

        GlideUtils.loadPlaceholderImage(this, arenaInfo.getIm_custom_imagefrom(), avatarImage);
        fansNumText.setText(arenaInfo.getDiamond());
        postEventDelayed(new ArenaMatchEvent(2, arenaInfo.getIm_custom_imagefrom(), arenaInfo.getIm_custom_nickfrom()));
        linkMicButton.setVisibility(View.GONE);
        pkRuleText.setVisibility(View.GONE);
        pkRankText.setVisibility(View.GONE);
        pkLayout.setVisibility(View.VISIBLE);
        pkView.updatePkText(AppStatus.getInstance().getDataManager().getNickname() + " ", " " + arenaInfo.getIm_custom_nickfrom());
        liveRoomController.startPk(this.fullScreenVideoView, QavHostActivity.this.leftVideoView, QavHostActivity.this.rightVideoView, arenaInfo.getLvb_la_liu());
    }

    /**
     * Posts on a new Handler bound to the calling thread's looper after 2000 ms; being static, the
     * delayed task holds only the event, not the activity.
     */
    private static void postEventDelayed(Object event) {
        new Handler().postDelayed(() -> postEvent(event), 2000);
    }

    private static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Receiving side of a PK request: marks this host as not the starter, stores the malt id and
     * replaces any dialog tagged pk-apply-dialog with one for the new request, so only the latest
     * is open. commitAllowingStateLoss does not throw after state is saved, and any other failure
     * is ignored. userId must parse as an int, as Integer.valueOf throws otherwise.
     */
    @Override
    public final void onPkRequest(String userId, String userName, String maltId) {

        new StringBuilder("sender:").append(userId).append(" userName:").append(userName).append(" maltId:").append(maltId);
        isAnchorStarter = false;
        pkPresenter.setMaltId(maltId);
        if (getSupportFragmentManager() != null) {
            List<Fragment> existingFragments = getSupportFragmentManager().getFragments();
            if (existingFragments.size() > 0) {
                for (Fragment f : existingFragments) {
                    if (f.getTag() != null && f.getTag().equals("pk-apply-dialog")) {
                        try {
                            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                }
            }
        }
        SendAcceptLinkMacroDialog.newReceiveInstance(Integer.valueOf(userId).intValue(), userName, maltId).show(getSupportFragmentManager(), "pk-apply-dialog");
    }

    /**
     * Handles room custom messages by group_custom_type. isContinue marks a message as handled so
     * it stays out of the chat list, and a direct return drops it as well. Types with no case
     * (such as 2 from addSystemMessage), type-1 gifts after their icon shows, and type-4 items
     * with system text go to the chat.
     */
    @Override
    public final void onLvbItem(ImLvbItem lvbItem, int position) {
        new StringBuilder("onRecvRoomCustomMsg type: ").append(lvbItem.getGroup_custom_type());
        boolean isContinue = false;
        switch (lvbItem.getGroup_custom_type()) {
            case 3:
                // Messages with country_type 2 are dropped when getCountryFilter() is 1.
                if (lvbItem.getCountry_type() == 2 && AppStatus.getInstance().getDataManager().getCountryFilter() == 1) {
                    isContinue = true;
                    break;
                }

                // bullet_screen_type 1 is shown only when its anchor id is this host's own id, and
                // then without a target name; other bullet types show the anchor nickname as the
                // target.
                if (lvbItem.getBullet_screen_type() == 1) {
                    if (lvbItem.getGroup_custom_anchorid() != AppStatus.getInstance().getDataManager().getUserId()) {
                        return;
                    }
                }
                if (lvbItem.getBullet_screen_type() == 1) {
                    showDanmaku(lvbItem.getGroup_custom_usernick(), "", lvbItem.getBullet_screen_text());
                } else {
                    showDanmaku(lvbItem.getGroup_custom_usernick(), lvbItem.getGroup_custom_anchornick(), lvbItem.getBullet_screen_text());
                }
                isContinue = true;
                break;

            case 4:
                // Popups act only when the message names this user: 1 shows a warning, 2 and 3 do
                // nothing, 4 stops and releases the push, shows the thumbnail and opens a dialog
                // with FinishOnClickListener.
                if (lvbItem.getGroup_custom_userid() == AppStatus.getInstance().getDataManager().getUserId()) {
                    switch (lvbItem.getPopup_type()) {
                        case 1:
                            new NotifyDialog().show(getString(R.string.warning), AppStatus.statusOffline == 2 ? lvbItem.getPopup_text() : lvbItem.getPopup_text_en(), getString(R.string.ok), false, getSupportFragmentManager());
                            break;
                        case 2:

                        case 3:
                            break;

                        case 4:

                            //踢出直播间
                            if (liveRoomController != null) {
                                liveRoomController.stopPush();
                                liveRoomController.setEventListener(null);
                                liveRoomController.release();
                                thumbImage.setVisibility(View.VISIBLE);
                            }
                            new NotifyDialog().showWithListener(getString(R.string.warning), AppStatus.statusOffline == 2 ? lvbItem.getPopup_text() : lvbItem.getPopup_text_en(), getString(R.string.ok), false, getSupportFragmentManager(), new FinishOnClickListener(this));
                            break;
                    }
                }
                // The item stays in the chat only when it carries system text in either language.
                if (TextUtils.isEmpty(lvbItem.getSystem_text()) && TextUtils.isEmpty(lvbItem.getSystem_text_en())) {
                    isContinue = true;
                }
                break;
            case 10: {
                AudioRoomPresenter.clearSeat(audioPositionAdapter, lvbItem.getRank());
                isContinue = true;
                break;
            }
            // rank is 1-based, so rank - 1 indexes the seat list: action 1 mutes the seat and the
            // user, 3 unmutes them, 2 clears the occupant, and other actions are swallowed. A rank
            // outside 1 to the seat count throws IndexOutOfBoundsException.
            case 15: {


                switch (lvbItem.getAction()) {

                    case 3: {
                        audioPositionAdapter.getData().get(lvbItem.getRank() - 1).setIsforbid(false);
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        audioRoomPresenter.unmuteUser(lvbItem.getGroup_custom_userid());
                        isContinue = true;
                        break;

                    }

                    case 2: {
                        audioPositionAdapter.getData().get(lvbItem.getRank() - 1).remove();
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        isContinue = true;
                        break;


                    }
                    case 1: {
                        audioPositionAdapter.getData().get(lvbItem.getRank() - 1).setIsforbid(true);
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        audioRoomPresenter.muteUser(lvbItem.getGroup_custom_userid());
                        isContinue = true;
                        break;
                    }
                    default:
                        isContinue = true;
                        break;
                }
                break;
            }


            // A non-empty winner text is shown in the marquee, which is made visible first.
            case 18:
                if (!TextUtils.isEmpty(lvbItem.getMalt_winner_text())) {
                    if (noticeView.getVisibility() != View.VISIBLE) {
                        noticeView.setVisibility(View.VISIBLE);
                    }
                    noticeView.newText(lvbItem.getMalt_winner_text());
                }
                isContinue = true;
                break;
            // The gift icon is shown, and the item then also goes to the chat list.
            case 1:
                int giftId = lvbItem.getGift_custom_id();
                new StringBuilder("gift_if : ").append(giftId);
                GiftEffect.showGiftIcon(giftId, giftContentImage, this);
                break;
            // Entry: recent users updated, welcome banner set, VIP badge shown only when uservip
            // is 1.
            case 6:
                addRecentUser(lvbItem, 1);
                userInLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                userInText.setText(String.format(getString(R.string.user_in_msg), lvbItem.getGroup_custom_usernick()));
                if (lvbItem.getGroup_custom_uservip() == 1) {
                    userInVipImage.setVisibility(View.VISIBLE);
                } else {
                    userInVipImage.setVisibility(View.GONE);
                }
                isContinue = true;
                break;
            case 8:
                addRecentUser(lvbItem, 2);
                userInLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                userInText.setText(String.format(getString(R.string.user_in_msg), lvbItem.getCustom_virtual_usernick()));
                isContinue = true;
                break;

            // Exit: the user is taken out of recentUsers.
            case 7:
                addRecentUser(lvbItem, -1);
                isContinue = true;
                break;
            // Counts change only when positive, so a 0 keeps the previous display.
            case 5:
                if (lvbItem.getCustom_msg_usercount() > 0) {
                    membersNumText.setText("" + lvbItem.getCustom_msg_usercount());
                }
                if (lvbItem.getCustom_msg_host_meili() > 0) {
                    meiliNumText.setText("" + lvbItem.getCustom_msg_host_meili());
                }
                isContinue = true;
                break;
            // Type 17 is what onPkDataLoaded sends to the room; here it is swallowed.
            case 17: {
                isContinue = true;
                break;
            }
            //匹配成功
            case 9: {
                // In arena mode (liveType 3) a type-9 message is dropped; onArenaInfo sets up the
                // arena PK.
                if (liveType == 3) {
                    return;
                }
                // Starts a link PK: opponent header, link button relabelled to cancel, gift board
                // reset, startPk with the opponent's stream, and the countdown for the stored malt
                // id.
                nicknameText.setText(lvbItem.getGroup_custom_anchornick());
                GlideUtils.loadPlaceholderImage(this, lvbItem.getGroup_custom_anchorheadimg(), avatarImage);
                fansNumText.setText(lvbItem.getAuthorToDiamond());
                linkMicButton.setText(R.string.cancel);
                isPkInProgress = true;
                anchorId = lvbItem.getGroup_custom_anchorid();
                pkLayout.setVisibility(View.VISIBLE);
                resetGiftUi();
                pkView.updatePkText(AppStatus.getInstance().getDataManager().getNickname() + " ", " " + lvbItem.getGroup_custom_anchornick());
                liveRoomController.startPk(this.fullScreenVideoView, QavHostActivity.this.leftVideoView, QavHostActivity.this.rightVideoView,
                        lvbItem.getGroup_custom_laliu());


                pkPresenter.startMaltCountdown(pkPresenter.getMaltId(), AppStatus.getInstance().getDataManager().getUserId());
                isContinue = true;
                break;
            }
            //结束pk
            case 12:
            // Types 12 and 13 end a PK: the opponent and PK flags are cleared, the full-screen
            // preview returns, the countdown stops and the gift board resets; 12 also restores the
            // link label and shows result mode 1, 13 shows mode 2.
            case 13: {

                giftDialogPresenter.dismissGiftView();
                anchorId = -1;
                isArena = false;
                isPkInProgress = false;
                fullScreenVideoView.setVisibility(View.VISIBLE);
                pkLayout.setVisibility(View.GONE);
                countDownChronometer.stop();
                countDownChronometer.setVisibility(View.GONE);
                liveRoomController.showPreviewOnly(this.fullScreenVideoView, QavHostActivity.this.leftVideoView, QavHostActivity.this.rightVideoView);
                pkPresenter.stopCountdown();
                resetGiftUi();
                if (lvbItem.getGroup_custom_type() == 12) {
                    linkMicButton.setText(R.string.link);
                }
                if (lvbItem.getGroup_custom_type() == 12) {
                    ArenaResultDialog.newInstance(lvbItem, 1).show(getSupportFragmentManager(), "pk-result-dialog");
                } else {
                    ArenaResultDialog.newInstance(lvbItem, 2).show(getSupportFragmentManager(), "pk-result-dialog");
                }
                isContinue = true;
                break;
            }
            case 14:
                // Type 14 shows the room-ended toast and finishes.
                CommonUtils.showToast(this.getString(R.string.multi_voice_room_end), Toast.LENGTH_SHORT);
                finish();
                isContinue = true;
                break;
            // Type 11 with type 1 seats the anchor id with seat status 2; any other type clears
            // that rank.
            case 11: {
                isContinue = true;
                if (lvbItem.getType() == 1) {
                    audioRoomPresenter.addSeatUser(lvbItem.getGroup_custom_anchorid());
                    AudioRoomPresenter.updateSeat(audioPositionAdapter, lvbItem, 2);
                } else {
                    AudioRoomPresenter.clearSeat(audioPositionAdapter, lvbItem.getRank());
                }
                break;
            }

            // Type 16 updates the seat with status 1.
            case 16: {
                AudioRoomPresenter.updateSeat(audioPositionAdapter, lvbItem, 1);
                isContinue = true;
                break;
            }
        }
        if (isContinue) {
            return;
        }
        // Caps the chat at 100: on the 101st item the entry at index 3 is removed, leaving 100, so
        // the first three messages stay in place while later ones give way.
        imMessages.add(lvbItem);
        if(imMessages.size() > 100){//最多只留100条消息
            imMessages.remove(3);
        }
        chatAdapter.notifyDataSetChanged();
        // Scrolls to the newest line once there are at least two.
        if (chatListView.getCount() > 1) {
            chatListView.setSelection(chatListView.getCount() - 1);
        }
    }

    /**
     * Sets the gift ratio to 0:0 and clears both top-contributor slots, calling
     * loadPlaceholderImage with an empty URL for the avatars.
     */
    private final void resetGiftUi() {
        pkView.updateGiftRatio(0F, 0F);
        richNickLeftText.setText("");
        GlideUtils.loadPlaceholderImage(this, "", richLeftImage);
        richContributionLeftText.setText("");
        richNickRightText.setText("");
        GlideUtils.loadPlaceholderImage(this, "", richRightImage);
        richContributionRightText.setText("");
    }


    @Override
    public final void showError(String text) {
        CommonUtils.showToast(text, Toast.LENGTH_SHORT);
    }


    @Override
    public final void onErrorEvent(int errorId, String info) {
        new StringBuilder("onError").append(info);
    }


    /**
     * Back is always consumed: when live it opens the quit confirmation (NoOpClickListener and
     * ConfirmClickListener), otherwise it finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (liveStatus == 2) {
                new NotifyDialog().showWithButtons("",
                        getString(R.string.golive_quit),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        getSupportFragmentManager(),
                        new NoOpClickListener(this),
                        new ConfirmClickListener(this)
                );
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Push resumes only for liveType 1, 2 and 3, so not before a mode is set nor in audio-room
     * mode, where the presenter resumes instead with its exceptions ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (liveRoomController != null) {
            if (liveType == 3 || liveType == 1 || liveType == 2) {
                liveRoomController.resumePush();
            }
        }
        if (liveType == 11) {
            try {
                if (audioRoomPresenter != null) {
                    audioRoomPresenter.resume();
                }
            } catch (Exception e) {

            }
        }
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    /**
     * The push pauses whatever the mode; audio-room mode also pauses its presenter, ignoring
     * exceptions.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (liveRoomController != null) {
            liveRoomController.pausePush();
        }
        if (liveType == 11) {
            try {
                if (audioRoomPresenter != null) {
                    audioRoomPresenter.pause();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Tears down in order: event bus, wave animation, push tags added back, IM listener removed
     * and bitmap recycled. A PK still on screen is closed only by the host that started it, arena
     * or link by isArena. Then the presenters are destroyed, requests cancelled, the push stopped
     * and released, and each handler's runnable removed so no delayed task runs against the
     * destroyed activity.
     */
    @Override
    public void onDestroy() {

        unregisterEventBus();

        if (waveHelper != null) waveHelper.cancel();

        AppStatus.getInstance().addPushTags();
        if (imSdkManager != null) {
            TIMManager.getInstance().removeMessageListener(imSdkManager);
        }
        if (pauseBitmap != null) {
            pauseBitmap.recycle();
            pauseBitmap = null;
        }

        if (pkLayout != null && pkLayout.getVisibility() == View.VISIBLE) {
            if (!isArena && isAnchorStarter) {
                pkPresenter.closeMalt(pkPresenter.getMaltId(), 1);
            }
        }
        if (pkLayout != null && pkLayout.getVisibility() == View.VISIBLE) {
            if (isArena && isAnchorStarter) {
                pkPresenter.closeArena(pkPresenter.getArenaId(), 1);
            }
        }


        if (audioRoomPresenter != null) {
            audioRoomPresenter.destroy();
        }
        if (pkPresenter != null) {
            pkPresenter.destroy();
        }
        if (requestHelper != null) {
            requestHelper.cancelAll();
        }
        if (liveRoomController != null) {
            liveRoomController.stopPush();
            liveRoomController.setEventListener(null);
            liveRoomController.release();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(contributionRefreshTask);
        }
        if (danmakuView != null) {
            danmakuView.hide();
        }

        if (virtualUserHandler != null) {
            virtualUserHandler.removeCallbacks(virtualUserTask);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(refreshTask);
        }
        super.onDestroy();
    }


    /**
     * Opens the profile of a chat line's sender. A user id of 0 does nothing and the host's own
     * lines show a toast. The group id comes from liveRoomInfo, or from the controller when no
     * room info exists, in which case the local isArena, which shadows the field, is passed as
     * true; an empty group id stops here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ImLvbItem lvbItem = imMessages.get(i);
        if (lvbItem.getGroup_custom_userid() == 0) {
            return;
        }
        if (lvbItem.getGroup_custom_userid() == AppStatus.getInstance().getDataManager().getUserId()) {
            CommonUtils.showToast(getString(R.string.cant_set_yourself), Toast.LENGTH_SHORT);
            return;
        }
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog();
        }
        boolean isArena = false;
        String groupId = "";
        if (liveRoomInfo != null) {
            groupId = liveRoomInfo.getGroupId();
        } else {
            groupId = this.liveRoomController.getGroupId();
            isArena = true;
        }

        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        userInfoDialog.showWithFlag(getSupportFragmentManager(), this, lvbItem.getGroup_custom_userid(), Boolean.valueOf(true), AppStatus.getInstance().getDataManager().getUserId(), groupId, isArena);
    }

    @Override
    public final void onCountChanged(int userCount) {
    }

    /**
     * Shows the anchors in a popup whose top-left sits at the link button's window position; a
     * null or empty list shows a toast instead.
     */
    @Override
    public final void onLinkableAnchorsLoaded(List<LinkableAnchor> anchors) {
        if (anchors == null || anchors.size() == 0) {
            CommonUtils.showToast(getString(R.string.no_linkable_anchor), Toast.LENGTH_SHORT);
            return;
        }
        final QavHostActivity newActivity = this;
        linkableAnchorPopup = new LinkableAnchorPopWindow(this, anchors,
                pkFriend -> newActivity.onAnchorSelected(pkFriend)
        );

        LinkableAnchorPopWindow pw = linkableAnchorPopup;
        View anchor = linkMicButton;
        View contentView = findViewById(R.id.content);
        new StringBuilder().append(anchor.getX()).append(" : ").append(anchor.getY());
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        pw.showAtLocation(contentView, Gravity.NO_GRAVITY, loc[0], loc[1]);
    }

    /**
     * Sending side of a PK: marks this host as starter, opens the send dialog and closes the list
     * popup.
     */
    private final void onAnchorSelected(LinkableAnchor pkFriend) {
        isAnchorStarter = true;
        SendAcceptLinkMacroDialog.newSendInstance(pkFriend.getUserId(), pkFriend.getNick()).show(getSupportFragmentManager(), "send-pk-dialog");
        linkableAnchorPopup.dismiss();
    }

    /**
     * The message is shown in a RulePopWindow anchored at pkRuleText.
     */
    @Override
    public final void onError(String errorMsg) {
        new RulePopWindow(this, errorMsg, pkRuleText).show();
    }

    /**
     * Refreshes the PK scoreboard. The finish listener is attached only once. pk.getTime() counts
     * seconds, since it is multiplied by 1000 and added to elapsedRealtime: 90 puts the base 90000
     * ms ahead. The data is also sent to the room as a type-17 message, and contributor slots
     * change only when their flag is 1, otherwise keeping the previous values.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public final void onPkDataLoaded(PkLiveData pk) {
        if (pk == null) {
            return;
        }
        if (countDownChronometer.getOnTimeFinishLisenter() == null) {
            final QavHostActivity newActivity = this;
            countDownChronometer.setOnTimeFinishLisenter(() -> newActivity.onPkTimeFinished());
        }
        if (pk.getTime() > 0) {
            countDownChronometer.setVisibility(View.VISIBLE);
            countDownChronometer.setBase(pk.getTime() * 1000 + SystemClock.elapsedRealtime());
            countDownChronometer.start();
        }
        String pkJson = JSON.toJSONString(pk);
        try {
            if (liveRoomController != null) {
                liveRoomController.queryRoomInfo("", 17, new JSONObject(pkJson), new PkDataMsgCallback(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fansNumText.setText(pk.getAuthorToDiamond());
        pkView.updateGiftRatio(pk.getAuthorFromIncome(), pk.getAuthorToIncome());
        if (pk.getHasUserSendFrom() == 1) {
            GlideUtils.loadPlaceholderImage(this, pk.getUserSendFromHeadImg(), richLeftImage);
            richNickLeftText.setText(pk.getUserSendFromNick());
            richContributionLeftText.setText(String.format(getString(R.string.pk_contribution), pk.getUserSendGoldFrom()));
        }
        if (pk.getHasUserSendTo() == 1) {
            GlideUtils.loadPlaceholderImage(this, pk.getUserSendToHeadImg(), richRightImage);
            richNickRightText.setText(pk.getUserSendToNick());
            richContributionRightText.setText(String.format(getString(R.string.pk_contribution), pk.getUserSendGoldTo()));
        }

    }

    /**
     * At zero the host closes the PK itself, the arena or the link by isArena.
     */
    private final void onPkTimeFinished() {
        countDownChronometer.setVisibility(View.GONE);
        if (isArena) {
            pkPresenter.closeArena(pkPresenter.getArenaId(), 1);
        } else {
            pkPresenter.closeMalt(pkPresenter.getMaltId(), 1);
        }
    }

    public final void showLoading(String text) {
    }

    @Override
    public final void hideLoading() {
    }


    /**
     * Each call schedules contributionRefreshTask 10 s later and refreshes the day and week
     * badges, then adds the language-matched notice (empty if none cached) to the chat, shows the
     * living UI, requests stream info, shows the seat grid and sets liveStatus 2.
     */
    @Override
    public final void onContributionsUpdated(String sessionId, LiveRoomContribution dayTopUser, LiveRoomContribution weekTopUser) {
        timerHandler.postDelayed(contributionRefreshTask, 10000);
        if (dayTopUser != null) {
            findViewById(R.id.day_leader).setVisibility(View.VISIBLE);
            final QavHostActivity newActivity = this;
            findViewById(R.id.day_leader).setOnClickListener(view -> newActivity.onDayContributionClick(dayTopUser, view));
            GlideUtils.loadPlaceholderImage(this, dayTopUser.getHeadImg(), (ImageView) findViewById(R.id.ivDayLeaderHead));
            LevelBadge.setWealthLevelBadge(dayTopUser.getGoldLevel(), (TextView) findViewById(R.id.tvUserLevel));
            ((TextView) findViewById(R.id.tvDayLeaderNick)).setText(dayTopUser.getNick());
        }
        if (weekTopUser != null) {
            findViewById(R.id.week_leader).setVisibility(View.VISIBLE);
            final QavHostActivity newActivity = this;
            findViewById(R.id.week_leader).setOnClickListener(view -> newActivity.onWeekContributionClick(weekTopUser, view));
            GlideUtils.loadPlaceholderImage(this, weekTopUser.getHeadImg(), (ImageView) findViewById(R.id.ivWeekLeaderHead));
            LevelBadge.setWealthLevelBadge(weekTopUser.getGoldLevel(), (TextView) findViewById(R.id.tvWeekLeaderLevel));
            ((TextView) findViewById(R.id.tvWeekLeaderNick)).setText(weekTopUser.getNick());
        }
        String notice = "";
        if (AppStatus.statusOffline == 2) {
            notice = SharedPrefsUtils.getString2(this, "key_qav_notice_cn", "");
        } else if (AppStatus.statusOffline == 6) {
            notice = SharedPrefsUtils.getString2(this, "key_qav_notice_ar", "");
        } else {
            notice = SharedPrefsUtils.getString2(this, "key_qav_notice_en", "");
        }
        addSystemMessage(notice);
        this.showLivingUi();
        liveRoomController.requestStreamInfo(sessionId, new InitResultListener(this));

        goLiveLayout.setVisibility(View.GONE);
        livingLayout.setVisibility(View.VISIBLE);
        audioRoomRecycler.setVisibility(View.VISIBLE);
        liveStatus = 2;
    }

    private final void onDayContributionClick(LiveRoomContribution dayTopUser, View view) {
        if (dayTopUser.getUserId() != AppStatus.getInstance().getDataManager().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showSimple(getSupportFragmentManager(), this, dayTopUser.getUserId());
        }
    }

    private final void onWeekContributionClick(LiveRoomContribution weekTopUser, View view) {

        if (weekTopUser.getUserId() != AppStatus.getInstance().getDataManager().getUserId()) {
            userInfoDialog = new UserInfoDialog();
            userInfoDialog.showSimple(getSupportFragmentManager(), this, weekTopUser.getUserId());
        }
    }

    /**
     * Resets liveStatus to 0 and finishes.
     */
    @Override
    public final void onRoomJoined() {
        liveStatus = 0;
        finish();
    }

    @Override
    public final void onDone() {
    }

    /**
     * userIndex is looked up with findRankOfUser (1-based, -1 when not seated) and passed as the
     * user argument to operateSeat. A seat with status above 1 is released through operateSeat(2);
     * one at 1 or below is only cleared locally.
     */
    @Override
    public final void onIndexChanged(int userIndex) {
        if (audioPositionAdapter == null) return;
        int rank = audioPositionAdapter.findRankOfUser(userIndex);
        if (rank != -1) {
            if (audioPositionAdapter.getData().get(rank - 1).getStatus() > 1) {
                audioRoomPresenter.operateSeat(2, AppStatus.getInstance().getDataManager().getUserId(), userIndex, rank);
            } else {
                AudioRoomPresenter.clearSeat(audioPositionAdapter, rank);
            }
        }

    }

    @Override
    public final void onMicPositionsUpdated(List<AudioPosition> positions, AudioRoomHost host) {
    }

    @Override
    public final void onPkResult(ImPkResult result) {
    }

    @Override
    public final void showMessage(String text) {
    }

    @Override
    public final void onBundleEvent(int event, Bundle param) {
    }


    /**
     * Shows the unread badge when any conversation has unread messages, creates the popup once,
     * and shows it only after the IM entry was tapped.
     */
    @Override
    public final void onConversationsLoaded(List<TIMConversation> conversations) {
        boolean hasUnread = false;
        if (conversations != null && conversations.size() != 0) {
            int i = 0;
            for (int k = conversations.size(); i < k; ++i) {
                if (conversations.get(i).getUnreadMessageNum() > 0L) {
                    hasUnread = true;
                    break;
                }
            }
        }
        if (hasUnread) {
            unreadMsgText.setVisibility(View.VISIBLE);
        } else {
            unreadMsgText.setVisibility(View.GONE);
        }
        if (imMessagePopup == null) {
            imMessagePopup = new ConversationPopWindow(this, imMessageLayout);
        }
        if (!isMessageOpen) {
            imMessagePopup.showAtAnchor();
        }
    }

    /**
     * Keeps the popup list current: nothing happens before the popup exists, when
     * getMessageSwitch() is 1, or for a null message. An entry equal to the new one is removed
     * first so each conversation appears once, then the item with its last message is added and
     * the list re-sorted.
     */
    @Override
    public final void onNewMessage(TIMMessage it) {
        if (this.imMessagePopup == null) return;
        if (AppStatus.getInstance().getDeviceTokenStore().getMessageSwitch() == 1) return;

        if (it == null)
            return;
        ConversationItem item = new ConversationItem(it.getConversation());
        List<ConversationItem> conversations = imMessagePopup.getConversations();
        Iterator<ConversationItem> iterator = conversations.iterator();
        ConversationItem otherItem = null;
        while (iterator.hasNext()) {
            otherItem = iterator.next();
            if (item.equals(otherItem)) {
                imMessagePopup.removeConversation(item);
                break;
            }
        }

        item.setLastMessage(it);
        imMessagePopup.addConversation(item);
        Collections.sort(imMessagePopup.getConversations());
    }

    @Override
    public final void onRoomLeft() {
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Fills the item strip for one category (0 to 6), restores its selection and sets its slider;
     * on first use the category's items are cached and each item's level is seeded into
     * BeautyParams.makeupIntensities.
     */
    void setMakeupCategory(int category) {
        List<MakeupItem> items = makeupItemsCache.get(category);
        if (items == null) {
            items = MakeupDataProvider.getMakeupItems(category);
            makeupItemsCache.put(category, items);
            for (MakeupItem item : items) {
                BeautyParams.makeupIntensities.put(item.getName(), item.getLevel());
            }
        }
        makeupItemAdapter.setItems(items);
        // When the face-makeup strip has a preset at an index above 0, every intensity is reset to
        // 0.5 and each preset item gets level × factor, with the factor read from
        // presetIntensities by the preset's display name and stored as 1 when absent; level 0.8
        // with factor 0.5 gives 0.4.
        SparseArray<LevelBadge> badges = faceMakeupAdapter.getSelectedMakeups();
        LevelBadge sMakeup = badges.valueAt(0);
        if (sMakeup != null) {
            int makeupPos = faceMakeupAdapter.indexOf(sMakeup);
            if (makeupPos > 0) {
                List<MakeupItem> sItems = sMakeup.getMakeupItems();
                for (Map.Entry<String, Float> keyValue : BeautyParams.makeupIntensities.entrySet()) {
                    keyValue.setValue(0.5f);
                }
                for (MakeupItem i : sItems) {
                    String sMakeupStr = getResources().getString(sMakeup.getName());
                    Float value = BeautyParams.presetIntensities.get(sMakeupStr);
                    if (value == null) {
                        value = 1f;
                        BeautyParams.presetIntensities.put(sMakeupStr, value);
                    }
                    float result = i.getLevel() * value;
                    BeautyParams.makeupIntensities.put(i.getName(), result);
                }
            }
        }
        // Selection order: the item saved for this category; else the first preset item of this
        // category with a path; else, without a preset, the last saved item of this category with
        // a path; else position 0.
        int selectedPos = -1;
        MakeupItem selectedMakeup = selectedMakeups.get(category);
        if (selectedMakeup != null) {
            selectedPos = makeupItemAdapter.indexOf(selectedMakeup);
        }
        if (selectedPos < 0) {
            if (sMakeup != null) {
                List<MakeupItem> subItems = sMakeup.getMakeupItems();
                if (subItems != null) {
                    for (int i = 0, length = subItems.size(); i < length; ++i) {
                        MakeupItem it = subItems.get(i);
                        if (it.getType() == category && !TextUtils.isEmpty(it.getPath())) {
                            selectedPos = makeupItemAdapter.indexOf(it);
                            break;
                        }
                    }
                }
            } else {
                for (int i = 0, length = selectedMakeups.size(); i < length; ++i) {
                    MakeupItem it = selectedMakeups.valueAt(i);
                    if (it.getType() == category && !TextUtils.isEmpty(it.getPath())) {
                        selectedPos = makeupItemAdapter.indexOf(it);
                    }
                }
            }
        }
        if (selectedPos < 0) {
            selectedPos = 0;
        }
        makeupItemAdapter.setSelectedPosition(selectedPos);
        MakeupItem current = (MakeupItem) makeupItemAdapter.getItemAt(selectedPos);
        // The slider shows intensity × 100, so 0.4 gives 40; 0.7 is used only when no item exists
        // at the position. Position 0 hides the slider and clears the title's selected flag.
        float initValue = 0.7f;
        if (current != null) {
            initValue = BeautyParams.makeupIntensities.get(current.getName());
        }
        makeupItemSeekBar.setProgress((int) ((initValue / 1f) * 100));
        makeupTitleAdapter.setHasSelected(selectedPos > 0);
        makeupMidRecycler.scrollToPosition(selectedPos);
        makeupItemSeekBar.setVisibility(selectedPos <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    // Called forms used by the panel listeners (AnimEndListener, FilterClickListener,
    // ItemToggleClickListener, InitResultListener).
    void expandFrame(boolean show) {
        animateFaceMakeupPanel(this, show);
    }

    void collapseFrame(boolean show) {
        animateMakeupItemPanel(this, show);
    }

    void resizeItem(int from, int to) {
        animateHeight(this, from, to);
    }

    void setLiveStatus(int status) {
        // markLiving stores 2 whatever status is passed, and returns 2.
        markLiving(this, status);
    }

    static void selectMakeupCategory(QavHostActivity activity, int category) {
        activity.setMakeupCategory(category);
    }

    static int markLiving(QavHostActivity activity, int status) {
        activity.liveStatus = 2;
        return 2;
    }

    static void closeLive(QavHostActivity activity, boolean forceClose) {
        activity.requestCloseLive(forceClose);
    }

    // Expands or collapses the face makeup panel
    static void animateFaceMakeupPanel(QavHostActivity activity, boolean show) {
        // A running animation is cancelled first; the height then goes from 0 to the x268
        // dimension or back over 150 ms, with each value handed to FrameHeightUpdateListener and
        // the end to AnimEndListener with show.
        if (activity.sliderAnimatorA != null && activity.sliderAnimatorA.isRunning()) {
            activity.sliderAnimatorA.cancel();
        }
        int panelHeight = activity.getResources().getDimensionPixelSize(R.dimen.x268);
        activity.sliderAnimatorA = ValueAnimator.ofInt(show ? 0 : panelHeight, show ? panelHeight : 0);
        activity.sliderAnimatorA.addUpdateListener(new FrameHeightUpdateListener(activity));
        activity.sliderAnimatorA.addListener(new AnimEndListener(activity, show));
        activity.sliderAnimatorA.setDuration(150L);
        activity.sliderAnimatorA.start();
    }

    // Expands or collapses the makeup item panel
    static void animateMakeupItemPanel(QavHostActivity activity, boolean show) {
        // Same pattern for the item panel: the running animation is cancelled, then 0 to the x366
        // dimension or back over 150 ms, through FrameHeightAnimListener and AnimEndListenerAlt.
        if (activity.sliderAnimatorB != null && activity.sliderAnimatorB.isRunning()) {
            activity.sliderAnimatorB.cancel();
        }
        int panelHeight = activity.getResources().getDimensionPixelSize(R.dimen.x366);
        activity.sliderAnimatorB = ValueAnimator.ofInt(show ? 0 : panelHeight, show ? panelHeight : 0);
        activity.sliderAnimatorB.addUpdateListener(new FrameHeightAnimListener(activity));
        activity.sliderAnimatorB.addListener(new AnimEndListenerAlt(activity, show));
        activity.sliderAnimatorB.setDuration(150L);
        activity.sliderAnimatorB.start();
    }

    /**
     * Type 1 opens WebViewActivity with surl and stitle, type 2 sends the URL to an external
     * ACTION_VIEW handler, and other types do nothing; startActivity throws
     * ActivityNotFoundException when nothing handles the URL.
     */
    static void openAdvert(QavHostActivity activity, LiveRoomInfo.advertItem item) {
        if (item.getType() == 1) {
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("surl", item.getUrl())
                    .putExtra("stitle", item.getTitle()));
            return;
        }
        if (item.getType() == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getUrl()));
            activity.startActivity(intent);
        }
    }

    /**
     * Sends request 6019 with type 2 in audio-room mode and 1 otherwise; the success forwards the
     * counts to the room, and failures reach okGoError, which only shows a toast for this code.
     */
    static void requestRoomInfo(QavHostActivity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 6019);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            if (activity.liveType == 11) {
                params.put("type", 2);
            } else {
                params.put("type", 1);
            }
            activity.requestHelper.sendRequest(6019, params, false, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 6019);
        }
    }

    /**
     * Announces a virtual user as a type-8 room message under the custom_virtual_* keys that
     * onLvbItem's case 8 and addRecentUser read; a failed put is ignored, so a partial payload can
     * still be sent.
     */
    static void sendVirtualUserEnter(QavHostActivity activity, LiveRoomInfo.virtualUserList user) {
        JSONObject param = new JSONObject();
        try {
            param.put("custom_virtual_userid", user.getUserId());
            param.put("custom_virtual_headimg", user.getHeadImg());
            param.put("custom_virtual_usernick", user.getNick());
        } catch (Exception e) {
        }
        if (activity.liveRoomController != null) {
            activity.liveRoomController.queryRoomInfo("", 8, param, new VirtualUserMsgCallback(activity));
        }
    }

    /**
     * Hides the spinner that the 6013 handler showed.
     */
    static void hideLoadingView(QavHostActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
    }

    /**
     * Sends request 6014 with the room's recordId; offline, it re-enables the button and reports
     * under 6014, so okGoError finishes the activity.
     */
    static void requestPushStarted(QavHostActivity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.goLiveButton.setEnabled(true);
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 6014);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("recordId", activity.liveRoomInfo.getRecordId());
            activity.requestHelper.sendRequest(6014, params, true, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 6014);
        }
    }

    static void animateHeight(QavHostActivity activity, int from, int to) {
        // A running height animation is ended, jumping to its final value, before the new one
        // starts; the new one runs from to over 150 ms and feeds each value to
        // HeightUpdateListener.
        if (activity.heightAnimator != null && activity.heightAnimator.isRunning()) {
            activity.heightAnimator.end();
        }
        activity.heightAnimator = ValueAnimator.ofInt(from, to).setDuration(150L);
        activity.heightAnimator.addUpdateListener(new HeightUpdateListener(activity));
        activity.heightAnimator.start();
    }

}
