/*
 * Shows one live room and keeps its user interface and room session in step with the server, the
 * stream player and room messages. onViewCreated reads its arguments in one of two modes: a chat
 * list with a position, or a record id, anchor id and token. It then binds the views and calls
 * loadData, which runs only once the view exists and the fragment is visible. In list mode a
 * check-in request fills the header, joins the room and plays either a full-screen stream or a
 * split PK view. After that, room messages arrive in onLvbItem and player events in onBundleEvent.
 * unloadData and onDestroy leave the room, and leaveOnFinish decides whether a completed quit also
 * closes the activity.
 */
package com.lordenia.liveabroad.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.SurfaceStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.adapter.ChatRoomAdapter;
import com.lordenia.liveabroad.adapter.RecyclerLiveUserLevelAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftSuccessView;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.common.view.MarqueeTextView;
import com.lordenia.liveabroad.common.view.PkView;
import com.lordenia.liveabroad.common.view.WaveHelper;
import com.lordenia.liveabroad.common.view.WaveView;
import com.lordenia.liveabroad.core.GiftEffect;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.dialog.DanmuInputDialog;
import com.lordenia.liveabroad.dialog.DanmuSendCallback;
import com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.DanmuBean;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.ImPkResult;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.entity.PkLiveData;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.entityBus.FollowEvent;
import com.lordenia.liveabroad.entityBus.GuestHostActivityBackPressEvent;
import com.lordenia.liveabroad.callback.LiveRoomView;
import com.lordenia.liveabroad.callback.PkCallback;
import com.lordenia.liveabroad.callback.PlainCallback;
import com.lordenia.liveabroad.callback.RoomDoneCallback;
import com.lordenia.liveabroad.presenter.DirtyFlagPresenter;
import com.lordenia.liveabroad.presenter.GiftPresenter;
import com.lordenia.liveabroad.mvp.presenter.MicPresenter;
import com.lordenia.liveabroad.presenter.PkPresenter;
import com.lordenia.liveabroad.qav.live.LiveRoomPlayer;
import com.lordenia.liveabroad.qav.live.RoomEventListener;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.opendanmaku.DanmakuItem;
import com.opendanmaku.DanmakuView;
import com.opendanmaku.IDanmakuItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements many callback interfaces, so this one object is the listener for the API client, the
 * presenters, the player and the gift view. Several of those interface methods have empty bodies
 * at the end of the class, so those events are dropped.
 */
public class MainFragment  extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PlainCallback, LiveRoomView, RoomDoneCallback, PkCallback, OkGoCallback, SendGiftSuccessView, RoomEventListener {

    /**
     * Command codes passed to ApiClient and to okGoError. okGoSuccess and okGoError branch on
     * them, so each value must stay distinct.
     */
    private static final int CMD_WATCH_LIVE = 3000;
    private static final int CMD_CHECK_USER_IN_ROOM = 6016;
    private static final int CMD_QUIT_ROOM = 6017;
    private static final int CMD_GET_GIFT_LIST = 3011;
    private static final int CMD_SEND_MESSAGE = 6020;
    private static final int CMD_SEND_ROOM_DANMU = 7007;

    private SendGiftView sendGiftView;
    private LiveRoomInfo.hostInfo hostInfo;
    /**
     * Non-null only when the arguments carry "list". A null value marks record mode, which
     * loadData uses to choose between opening a record and sending the check-in request.
     */
    private ArrayList<ChatListItem> chatItems;
    private ImageView giftContentView;
    private MarqueeTextView noticeView;
    private DanmakuView danmakuView;
    /**
     * Set from the link anchor at check-in and forced to 1 when a PK starts. A value of 1 gives
     * gift rank 6 and any other value gives 7.
     */
    private int linkType;
    private LinearLayout pkLayout;
    SurfaceView leftVideoView;
    SurfaceView rightVideoView;
    private PkView pkView;
    private ImageView pkIcon;
    private ImageView leftGiftView;
    private ImageView rightGiftView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView fansNumView;
    private CountDownChronometer timerTextView;
    private ImageView richLeftView;
    private ImageView richRightView;
    private TextView richNickLeftView;
    private TextView richNickRightView;
    private TextView richContributionLeftView;
    private TextView richContributionRightView;
    private ListView chatListView;
    private ChatRoomAdapter chatAdapter;
    private ProgressBar loadingView;
    private RecyclerView audioRoomView;
    private AudioPositionAdapter audioPositionAdapter;
    /**
     * Stays 0 in list mode. A non-zero value makes onBundleEvent ignore player events and makes
     * sendRoomAction(2) leave the seat through kickMic instead of sending a quit request.
     */
    private int recordId;
    private String token;
    RecyclerView userLevelView;
    RecyclerLiveUserLevelAdapter userLevelAdapter;
    private LinearLayout userInLayout;
    private TextView userInContent;
    private ImageView userInVipView;
    private PkPresenter anchorPresenter;
    private GiftPresenter giftPresenter;
    private MicPresenter micPresenter;
    private DirtyFlagPresenter followPresenter;
    /**
     * Null until onMicPositionsUpdated runs. After that it acts as the audio-room flag: gift type
     * 8, the audio danmu flag, pausing and resuming the mic, and keeping danmaku hidden.
     */
    private AudioRoomHost audioRoomHost;
    /**
     * Saved when a PK starts so onResume can restart both streams, and reset to "" when the PK
     * ends so the resume check skips them.
     */
    String pkStreamUrl;
    String pkLaliuUrl;
    private WaveView waveView;
    private WaveHelper waveHelper;
    /**
     * One-based index of the seat the current user already holds, recorded when that user taps an
     * empty seat.
     */
    private int audioSeatIndex;
    private View rootView;
    ApiClient apiClient;
    LiveRoomPlayer liveRoomManager;
    /**
     * Id of the linked anchor. A value above 0 selects the PK gift types, and it is set to -1 when
     * the PK ends.
     */
    private int linkAnchorId;
    private String thumbUrl;
    private int position;
    private ImageView thumbView;
    private ImageView anchorAvatarView;
    private TextView hostNameView;
    private TextView fansCountView;
    private TextView followView;
    private TextView membersNumView;
    private TextView charmNumView;
    private TextView hostIdView;
    private ImageView advert1View;
    private ImageView advert2View;
    SurfaceView fullScreenVideoView;
    LiveRoomInfo roomInfo;
    /**
     * Built once after the first successful CMD_SEND_MESSAGE response and reused for later taps on
     * the message button.
     */
    private DanmuInputDialog msgDialog;
    DanmuBean danmuBean;
    int anchorId = -1;
    /**
     * Last action confirmed by a CMD_QUIT_ROOM response. A value of 1 means the join succeeded, so
     * exitRoom must send the leave action 2.
     */
    private int linkStatus = 2;
    /**
     * Backing list shared with chatAdapter. onLvbItem appends to it, then notifies the adapter.
     */
    private List<ImLvbItem> chatMessages = new ArrayList<ImLvbItem>();
    UserInfoDialog userInfoDialog = new UserInfoDialog();
    private boolean hasStarted = false;
    /**
     * Recent room users, newest first. updateUserList limits it to 10 when it adds, but the
     * initial addAll from room info is not limited.
     */
    ArrayList<UserComparable> userList = new ArrayList<>();
    /**
     * True only for leaves the user meant to make: the finish button, the back-press event, a
     * kick, or the arena ending. Only then does a quit response or quit error finish the activity.
     * Paging away sets it false.
     */
    private boolean leaveOnFinish = false;
    SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;
    /**
     * delayedNoticeTask is posted on this handler 300 ms after check-in. It is removed in exitRoom
     * and cleanUp so it cannot run after the room is left.
     */
    Handler handler = new Handler();
    /**
     * Both helper objects hold this fragment and call back into it.
     */
    private Runnable delayedNoticeTask = new DelayedNoticeRunnable(this);
    private DanmuSendCallback danmuSendCallback = new DanmuSendSubmitCallback(this);

    /**
     * Static bridge to addSystemNotice that takes the fragment as an explicit argument.
     */
    static void showSystemNotice(MainFragment fragment, String msg) {
        fragment.addSystemNotice(msg);
    }

    /**
     * Runs the room start-up only when the view exists and the fragment is visible (both flags
     * come from BaseFragment). It is called again as visibility changes, so the presenters are
     * rebuilt each time the guard passes. In list mode it sends CMD_CHECK_USER_IN_ROOM with the
     * anchor id and the cached notice version. The response is handled in okGoSuccess. Any
     * exception is reported through okGoError under the same command.
     */
    @Override
    public final void loadData() {
        if (viewCreated && visible) {
            new StringBuilder("lazyLoad").append(position);
            new StringBuilder("懒加载:").append(position);
            anchorPresenter = new PkPresenter(this, getActivity());
            giftPresenter = new GiftPresenter(this, getActivity());
            micPresenter = new MicPresenter(this, getActivity());
            followPresenter = new DirtyFlagPresenter(this, getActivity());
            // With no network, the failure goes through okGoError as a check-in error. That shows
            // a toast and finishes the activity only if leaveOnFinish is set.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                okGoError(-1, getString(R.string.net_error_tip), CMD_CHECK_USER_IN_ROOM);
                return;
            }
            // Record mode (positive recordId and no chat list) opens the record through the mic
            // presenter and skips the pusher and the check-in request.
            if (recordId > 0 && chatItems == null) {
                micPresenter.openRecord(recordId, anchorId);
                return;
            }
            liveRoomManager.initPusher();
            try {
                JSONObject json = new JSONObject();
                json.put("anchorId", anchorId);
                // The version is saved only when a check-in response carries all three notice
                // texts, so the first visit sends the default 0.
                json.put("noticeVersion", SharedPrefsUtils.getInt2(getActivity(), "key_qav_version", 0));
                apiClient.sendCommand(CMD_CHECK_USER_IN_ROOM, json, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), CMD_CHECK_USER_IN_ROOM);
            }
        }
    }

    /**
     * Runs when the fragment is no longer visible. leaveOnFinish is cleared first so the quit that
     * follows does not close the host activity. Players are stopped after the room is exited.
     */
    @Override
    protected final void unloadData() {
        new StringBuilder("lazyHide").append(position);
        new StringBuilder("懒加载隐藏:").append(position);
        if (viewCreated && !visible) {
            if (liveRoomManager != null) {
                leaveOnFinish = false;
                exitRoom();
            }
            if (waveHelper != null) {
                waveHelper.cancel();
            }
            if (liveRoomManager != null) {
                liveRoomManager.stopPlayers();
            }
        }
    }

    /**
     * Expects onViewCreated to have run, because it touches thumbView and both adapters. The
     * thumbnail is shown again to cover the video. The leave request is sent only if a join was
     * confirmed (linkStatus 1). The event listener is detached right after quitRoom so later room
     * events no longer reach this fragment.
     */
    private void exitRoom() {
        new StringBuilder("退出房间 ").append(position);
        thumbView.setVisibility(View.VISIBLE);
        if (linkStatus == 1) {
            sendRoomAction(2);
        }
        // Flag 7 goes through queryRoomInfo before quitRoom is called.
        sendCustomMessage(7);
        liveRoomManager.quitRoom(new MainFragmentListener(this));
        liveRoomManager.setEventListener((RoomEventListener) null);
        if (handler != null) {
            handler.removeCallbacks(delayedNoticeTask);
        }
        userList.clear();
        chatAdapter.clear();
        userLevelAdapter.clear();
    }

    /**
     * Builds record-mode arguments. No "list" key is stored, so onViewCreated reads recordId,
     * anchorId and token back with getSerializable and casts them.
     */
    public static MainFragment newInstance(int recordId, int anchorId, String token) {
        Log.w("MainFragment", "Manifragment1");
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putSerializable("recordId", recordId);
        args.putSerializable("anchorId", anchorId);
        args.putSerializable("token", token);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The isRegistered check prevents a second registration when the view is recreated. cleanUp,
     * called from onDestroy, removes the registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Reads the arguments in one of two modes, creates the player and API client, and binds every
     * view and listener. It sets viewCreated before calling loadData, so a fragment that is
     * already visible loads its room at once and one that is not waits for the next loadData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        long t = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        chatItems = (ArrayList<ChatListItem>) getArguments().getSerializable("list");
        liveRoomManager = new LiveRoomPlayer(getActivity().getApplicationContext());
        if (chatItems != null) {
            // position defaults to 0, and it must index into chatItems or get() throws. For
            // example, position 2 takes the anchor id and thumbnail from the third entry.
            position = getArguments().getInt("position", 0);
            anchorId = chatItems.get(position).getUserId();
            thumbUrl = chatItems.get(position).getImgUrl();
            liveRoomManager.setChatList(chatItems);
        } else {
            // These keys must be present: unboxing a missing Integer throws NullPointerException.
            recordId = (Integer) getArguments().getSerializable("recordId");
            anchorId = (Integer) getArguments().getSerializable("anchorId");
            token = (String) getArguments().getSerializable("token");
        }

        apiClient = new ApiClient(getActivity(), this);
        giftContentView = rootView.findViewById(R.id.ivGiftContent);
        rootView.findViewById(R.id.tvContributionRank);
        rootView.findViewById(R.id.tvContributionRank).setOnClickListener(v -> onContributionRankClick(v));
        pkLayout = rootView.findViewById(R.id.pkLayout);
        leftVideoView = rootView.findViewById(R.id.leftVideoview);
        rightVideoView = rootView.findViewById(R.id.rightVideoview);
        pkView = rootView.findViewById(R.id.pkView);
        pkIcon = rootView.findViewById(R.id.pkIcon);
        GlideUtils.loadImage(getActivity(), R.drawable.ic_pk, pkIcon);

        leftGiftView = rootView.findViewById(R.id.ivGiftLeft);
        rightGiftView = rootView.findViewById(R.id.ivGiftRight);
        GlideUtils.loadImage(getActivity(), R.drawable.qav_gift, leftGiftView);
        GlideUtils.loadImage(getActivity(), R.drawable.qav_gift, rightGiftView);
        avatarView = rootView.findViewById(R.id.ivAvatar);
        nicknameView = rootView.findViewById(R.id.tvNickname);
        fansNumView = rootView.findViewById(R.id.tvFansNum);
        richLeftView = rootView.findViewById(R.id.ivRichLeft);
        richRightView = rootView.findViewById(R.id.ivRichRight);
        richNickLeftView = rootView.findViewById(R.id.tvRichNickLeft);
        richNickRightView = rootView.findViewById(R.id.tvRichNickRight);
        richContributionLeftView = rootView.findViewById(R.id.tvRichContributionLeft);
        richContributionRightView = rootView.findViewById(R.id.tvRichContributionRight);
        avatarView.setOnClickListener(v -> onHostAvatarClick(v));
        leftGiftView.setOnClickListener(v -> onLeftGiftClick(v));
        rightGiftView.setOnClickListener(v -> onRightGiftClick(v));

        noticeView = (MarqueeTextView) rootView.findViewById(R.id.noticeView);
        timerTextView = rootView.findViewById(R.id.chronometer);
        audioRoomView = rootView.findViewById(R.id.rvAudioRoom);
        waveView = (WaveView) rootView.findViewById(R.id.waveView);
        // Audio seats are laid out four per row. The adapter starts empty and
        // onMicPositionsUpdated fills it.
        audioRoomView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        audioPositionAdapter = new AudioPositionAdapter(false, new ArrayList<>());
        audioRoomView.setAdapter(audioPositionAdapter);
        audioPositionAdapter.setOnItemChildClickListener((adapter, view1, position) -> onAudioPositionChildClick(adapter, view1, position));

        anchorAvatarView = (ImageView) rootView.findViewById(R.id.qav_icon);
        anchorAvatarView.setOnClickListener(v -> onAnchorClick(v));
        hostNameView = (TextView) rootView.findViewById(R.id.qav_name);
        fansCountView = (TextView) rootView.findViewById(R.id.fllowsNum);
        followView = (TextView) rootView.findViewById(R.id.follow);
        membersNumView = (TextView) rootView.findViewById(R.id.membersNum);
        charmNumView = (TextView) rootView.findViewById(R.id.meiliNum);
        hostIdView = (TextView) rootView.findViewById(R.id.hostid);
        advert1View = (ImageView) rootView.findViewById(R.id.adver1);
        advert2View = (ImageView) rootView.findViewById(R.id.adver2);

        followView.setOnClickListener(this);
        rootView.findViewById(R.id.finish).setOnClickListener(this);
        rootView.findViewById(R.id.msgBtn).setOnClickListener(this);
        rootView.findViewById(R.id.giftBtn).setOnClickListener(this);

        fullScreenVideoView = rootView.findViewById(R.id.video_view_full_screen);
        danmakuView = (DanmakuView) rootView.findViewById(R.id.danmakuView);
        loadingView = rootView.findViewById(R.id.mLoadingView);
        thumbView = rootView.findViewById(R.id.tumb);
        // thumbUrl is set only in list mode; record mode leaves it null.
        PicassoUtils.loadUrl(getActivity(), thumbView, thumbUrl);
        thumbView.setVisibility(View.VISIBLE);
        chatListView = rootView.findViewById(R.id.chatroom_listview);
        // The adapter is given chatMessages itself, so the changes onLvbItem makes to that list
        // appear after notifyDataSetChanged.
        chatAdapter = new ChatRoomAdapter(getActivity(), chatMessages, anchorId, false);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener(this);
        userLevelView = rootView.findViewById(R.id.recyclerViewUserLevelTop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userLevelView.setLayoutManager(layoutManager);
        userLevelView.addItemDecoration(new SpaceDecoration(5));
        userLevelAdapter = new RecyclerLiveUserLevelAdapter(getActivity());
        userLevelView.setAdapter(userLevelAdapter);
        userLevelAdapter.setOnUserClickListener(new UserLevelClickCallback(this));
        userInLayout = rootView.findViewById(R.id.userInLay);
        userInContent = rootView.findViewById(R.id.userInContent);
        userInVipView = rootView.findViewById(R.id.userInVip);
        // Must be set before loadData, whose guard reads it.
        viewCreated = true;
        loadData();
        long t2 = System.currentTimeMillis();
        new StringBuilder("直播间初始化时间 : ").append(t2 - t);
    }

    /**
     * Opens the contribution ranking for the current anchor unless anchorId is 0.
     */
    private void onContributionRankClick(View v) {
        if (anchorId != 0)
            LiveRoomContributionRankDialog.newInstance(anchorId).show(getChildFragmentManager(), "LiveRoomContributionRankDialog");
    }

    /**
     * Handles taps on parts of an audio seat. The position parameter is the zero-based adapter
     * index, while seat ranks sent to the mic presenter are one-based. For example, tapping the
     * third seat sends takeMic(3, recordId). The mute button has no action.
     */
    private void onAudioPositionChildClick(BaseQuickAdapter adapter, View view, int position) {
        AudioPosition audioPosition = (AudioPosition) audioPositionAdapter.getData().get(position);
        if (audioPosition == null) return;
        switch (view.getId()) {
            case R.id.btOption:
                // For a seat with status 1 or 2, leaveMic is called only when the seat belongs to
                // the current user. Every other status is ignored.
                if (audioPosition.getStatus() == 1) {
                    if (isSelf(audioPosition.getUserId()))
                        micPresenter.leaveMic(audioPosition.getRank(), recordId);
                } else{
                    if (audioPosition.getStatus() == 2 && isSelf(audioPosition.getUserId()))
                        micPresenter.leaveMic(audioPosition.getRank(), recordId);
                }
                break;
            case R.id.ivGift:
                AppStatus.ensureInstance();
                // The user cannot send a gift to themselves. The dialog uses type 8 and the group
                // id, so audioRoomHost must already be set.
                if (audioPosition.getUserId() != AppStatus.getUserInfo().getUserId())
                    giftPresenter.showGiftDialog(rootView.findViewById(R.id.rootLayout), audioPosition.getUserId(), getFragmentManager(),8, audioRoomHost.getGroupId());
                break;
            case R.id.ivMute:
                break;
            case R.id.ivAvatar:
                // An empty seat is taken only if the user holds no seat. If they already hold one,
                // its one-based index goes into audioSeatIndex and no request is sent. For
                // example, a user in the first seat gets audioSeatIndex 1.
                if (audioPosition.isEmpty()) {
                    boolean hasSeat = false;
                    if (audioPositionAdapter != null) {
                        for (int i = 0; i < audioPositionAdapter.getData().size(); i++) {
                            AudioPosition seat = (AudioPosition) audioPositionAdapter.getData().get(i);
                            AppStatus.ensureInstance();
                            if (AppStatus.getUserInfo().getUserId() == seat.getUserId()) {
                                hasSeat = true;
                                audioSeatIndex = i + 1;
                                break;
                            }
                        }
                    }
                    if (!hasSeat) {
                        micPresenter.takeMic(position + 1, recordId);
                    }
                }
                break;
        }
    }

    private void onAnchorClick(View v) {
        userInfoDialog.show2(getFragmentManager(), getActivity(), anchorId, false, -1, "");
    }

    /**
     * Compares the id with the current user's id after making sure AppStatus is initialised.
     */
    private static boolean isSelf(int userId) {
        AppStatus.ensureInstance();
        return userId == AppStatus.getUserInfo().getUserId();
    }

    /**
     * The avatar in the PK pane belongs to the linked anchor, not to the room's own anchor.
     */
    private void onHostAvatarClick(View v) {
        userInfoDialog.show2(getFragmentManager(), getActivity(), linkAnchorId, false, -1, "");
    }

    /**
     * The left pane gifts the room host, so roomInfo must be loaded. The gift rank follows
     * linkType: 1 gives 6 and anything else gives 7.
     */
    private void onLeftGiftClick(View v) {
        int rank = linkType == 1 ? 6 : 7;
        giftPresenter.showGiftDialogSimple(rootView.findViewById(R.id.rootLayout), roomInfo.mHostInfo.getUserId(), getFragmentManager(), rank);
    }

    private void onRightGiftClick(View v) {
        int rank = linkType == 1 ? 6 : 7;
        giftPresenter.showGiftDialogSimple(rootView.findViewById(R.id.rootLayout), linkAnchorId , getFragmentManager(), rank);
    }

    /**
     * Action 1 joins and action 2 leaves. In record mode, leaving frees the user's seat through
     * kickMic instead of a server request. Otherwise it sends an asynchronous CMD_QUIT_ROOM with
     * the link type (0 when there is no link anchor), the action and the anchor id. The action is
     * passed as request data so okGoSuccess can store it in linkStatus.
     */
    private void sendRoomAction(int action) {
        if (recordId != 0 && action == 2) {
            AppStatus.ensureInstance();
            int rank = audioPositionAdapter.getRankOfUser(AppStatus.getUserInfo().getUserId());
            micPresenter.kickMic(rank, anchorId, recordId);
            return;
        }
        // An offline leave goes straight to okGoError. Its quit-room branch still finishes the
        // activity when leaveOnFinish is set, so leaving does not depend on the network.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), CMD_QUIT_ROOM);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (roomInfo != null && roomInfo.getLinkAnchor() != null) {
                json.put("type", roomInfo.getLinkAnchor().getType());
            } else {
                json.put("type", 0);
            }
            json.put("action", action);
            json.put("anchorId", anchorId);
            apiClient.sendCommandAsync(CMD_QUIT_ROOM, json, true, this, Integer.valueOf(action), 8000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), CMD_QUIT_ROOM);
        }
    }

    /**
     * Requires roomInfo with a non-null adList. Location 1 fills the first slot and location 2 the
     * second, and any other location is ignored. If two adverts share a location, the later one
     * replaces the earlier one's image and click listener.
     */
    private void showAdverts() {
        for (int i = 0; i < roomInfo.adList.size(); i++) {
            if (roomInfo.adList.get(i).getLocation() == 1) {
                advert1View.setVisibility(View.VISIBLE);
                PicassoUtils.loadUrlWithPlaceholder(getActivity(), advert1View, roomInfo.adList.get(i).getIcon(), R.drawable.pop_empty);
                advert1View.setOnClickListener(new AdvertClickListener(this, i));
            } else if (roomInfo.adList.get(i).getLocation() == 2) {
                advert2View.setVisibility(View.VISIBLE);
                PicassoUtils.loadUrlWithPlaceholder(getActivity(), advert2View, roomInfo.adList.get(i).getIcon(), R.drawable.pop_empty);
                advert2View.setOnClickListener(new SecondAdvertClickListener(this, i));
            }
        }
    }

    /**
     * Without a group nick the text is "userNick : content". With one, the spans assume the
     * formatted prefix starts with userNick, then one character, then groupNick. For example,
     * "Ann" and "Bo" colour the ranges [0,3) and [4,6).
     */
    private void showDanmu(String userNick, String groupNick, String content) {
        SpannableStringBuilder msg;
        if (!TextUtils.isEmpty(groupNick)) {
            msg = new SpannableStringBuilder(String.format(getString(R.string.msg_all_danmu), userNick, groupNick) + content);
            msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, userNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), userNick.length() + 1, userNick.length() + 1 + groupNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msg = new SpannableStringBuilder(userNick + " : " + content);
            msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, userNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Each item is sized to the current width of the danmaku view.
        IDanmakuItem danmakuItem = new DanmakuItem(getActivity(), msg, danmakuView.getWidth());
        danmakuItem.setTextColor(getResources().getColor(R.color.white));
        danmakuItem.setTextSize(16);
        danmakuView.addItem(danmakuItem);
    }

    /**
     * Expects msgDialog to exist. The window is widened to the full display width, and
     * adjust-resize lets the soft keyboard shrink it instead of covering it.
     */
    private void showMsgDialog() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = msgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        msgDialog.getWindow().setAttributes(lp);
        msgDialog.setCancelable(true);
        msgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        msgDialog.show();
    }

    /**
     * Type 2 reads the virtual-user fields and any other type reads the group fields. Types 1 and
     * 2 add the user at the front unless the id is already listed, in which case the list is left
     * unchanged. When the list grows past 10, the last (oldest) entry is dropped. For example, a
     * new eleventh user removes the entry at index 10. Any other type removes the first entry with
     * that id.
     */
    private void updateUserList(ImLvbItem item, int type) {
        UserComparable user = new UserComparable();
        if (type == 2) {
            user.setUserId(item.getCustom_virtual_userid());
            user.setUserIcon(item.getCustom_virtual_headimg());
        } else {
            user.setUserId(item.getGroup_custom_userid());
            user.setUserIcon(item.getGroup_custom_headimg());
        }
        if (type == 1 || type == 2) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getUserId() == user.getUserId())
                    return;
            }
            userList.add(0, user);
            if (userList.size() > 10) {
                userList.remove(userList.size() - 1);
            }
        } else {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getUserId() == user.getUserId()) {
                    userList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Sends the flag through the player's queryRoomInfo with an empty first argument and no
     * payload. exitRoom uses flag 7.
     */
    public final void sendCustomMessage(int flag) {
        liveRoomManager.queryRoomInfo("", flag, null, new EmptyMainFragmentCallback(this));
    }

    /** Called form used by the enter-room callbacks. */
    final void sendRoomMessage(int flag) {
        sendCustomMessage(flag);
    }

    /** An enter-room failure is shown as a toast; the chat also gets the init-failed notice. */
    static void handleEnterRoomError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    /** Undoes onCreateView's EventBus registration and drops pending tasks. */
    private void cleanUp() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacks(delayedNoticeTask);
        }
    }

    /**
     * The finish button marks the leave as intended before sending it. The follow button sends
     * CMD_WATCH_LIVE with watchAction 1 for the current anchor. The gift and message buttons each
     * fetch their data from the server once, then reuse the view or dialog built from the
     * response.
     */
    @Override
    public void onClick(View v) {
        JSONObject json;
        switch (v.getId()) {
            case R.id.finish:
                leaveOnFinish = true;
                sendRoomAction(2);
                break;
            case R.id.follow:
                int userId = anchorId;
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    okGoError(-1, getString(R.string.net_error_tip), CMD_WATCH_LIVE);
                    return;
                }
                try {
                    json = new JSONObject();
                    json.put("watchAction", 1);
                    json.put("userIdTo", userId);
                    apiClient.sendCommand(CMD_WATCH_LIVE, json, false, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), CMD_WATCH_LIVE);
                }
                break;
            case R.id.giftBtn:

                // The first gift-list response builds sendGiftView with the room type of that
                // moment. Later PK changes update it through ChangeType in onLvbItem instead of
                // rebuilding it.
                if (sendGiftView != null) {
                    sendGiftView.show();
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    okGoError(-1, getString(R.string.net_error_tip), CMD_GET_GIFT_LIST);
                    return;
                }
                try {
                    json = new JSONObject();
                    apiClient.sendCommand(CMD_GET_GIFT_LIST, json, false, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), CMD_GET_GIFT_LIST);
                }
                break;
            case R.id.msgBtn:
                if (msgDialog == null) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        okGoError(-1, getString(R.string.net_error_tip), CMD_SEND_MESSAGE);
                        return;
                    }
                    try {
                        json = new JSONObject();
                        apiClient.sendCommand(CMD_SEND_MESSAGE, json, false, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), CMD_SEND_MESSAGE);
                    }
                } else {
                    showMsgDialog();
                }
                break;
        }
    }

    /**
     * Dispatches API responses by command code. Each branch expects the views from onViewCreated,
     * and the check-in branch builds the roomInfo that later branches and room messages depend on.
     */
    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int command, Object requestData) {
        if (command == CMD_WATCH_LIVE) {
            CommonUtils.showToast(getString(R.string.follow_success), Toast.LENGTH_SHORT);
            if (followPresenter != null) {
                followPresenter.markDirty(true);
            }
            followView.setVisibility(View.GONE);
        } else if (command == CMD_CHECK_USER_IN_ROOM) {
            // roomInfo is replaced on each check-in response. The leader rows appear only when the
            // day or week top user is present.
            roomInfo = new LiveRoomInfo(jsonObject);
            if (roomInfo.getDayTopUser() != null) {
                rootView.findViewById(R.id.day_leader).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.day_leader).setOnClickListener(v -> onDayLeaderClick(v));
                GlideUtils.loadPlaceholderImage(getActivity(), roomInfo.getDayTopUser().getHeadImg(), (ImageView) rootView.findViewById(R.id.ivDayLeaderHead));
                LevelBadge.setWealthLevelBadge(roomInfo.getDayTopUser().getGoldLevel(), (TextView) rootView.findViewById(R.id.tvUserLevel));
            }

            if (roomInfo.getWeekTopUser() != null) {
                rootView.findViewById(R.id.week_leader).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.week_leader).setOnClickListener(v -> onWeekLeaderClick(v));
                GlideUtils.loadPlaceholderImage(getActivity(), roomInfo.getWeekTopUser().getHeadImg(), (ImageView) rootView.findViewById(R.id.ivWeekLeaderHead));
                LevelBadge.setWealthLevelBadge(roomInfo.getWeekTopUser().getGoldLevel(), (TextView) rootView.findViewById(R.id.tvWeekLeaderLevel));
            }
            // The event listener is attached before the join request is sent.
            liveRoomManager.setEventListener(this);
            sendRoomAction(1);
            // The notices are cached only when the version is positive and all three language
            // texts are non-empty. onMicPositionsUpdated reads them back, and loadData sends the
            // saved version on the next check-in.
            if (roomInfo.getVersion() > 0 && !TextUtils.isEmpty(roomInfo.getNotice_cn()) && !TextUtils.isEmpty(roomInfo.getNotice_en()) && !TextUtils.isEmpty(roomInfo.getNotice_ar())) {
                SharedPrefsUtils.saveInt(getActivity(), "key_qav_version", roomInfo.getVersion());
                SharedPrefsUtils.saveString(getActivity(), "key_qav_notice_cn", roomInfo.getNotice_cn());
                SharedPrefsUtils.saveString(getActivity(), "key_qav_notice_en", roomInfo.getNotice_en());
                SharedPrefsUtils.saveString(getActivity(), "key_qav_notice_ar", roomInfo.getNotice_ar());
            }
            hostInfo = roomInfo.mHostInfo;
            GlideUtils.loadPlaceholderImage(getActivity(), hostInfo.getHeadImg(), anchorAvatarView);
            hostNameView.setText(hostInfo.getNick());
            fansCountView.setText("" + hostInfo.getFansNum());
            membersNumView.setText("" + roomInfo.getPeopleNum());
            charmNumView.setText("" + hostInfo.getDiamondSum());
            hostIdView.setText("ID:" + hostInfo.getUserId());
            showAdverts();
            if (roomInfo.getIsWatch() == 1) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
            }
            // Seeds the recent-user list from room info before any enter or leave messages arrive.
            userList.addAll(roomInfo.userList);
            handler.postDelayed(delayedNoticeTask, 300L);
            if (followPresenter != null) {
                roomInfo.getIsWatch();
                roomInfo.mHostInfo.getUserId();
                roomInfo.mHostInfo.getNick();
                roomInfo.mHostInfo.getHeadImg();
                roomInfo.mHostInfo.getDiamondSum();
            }
            // When another anchor is linked, the host stream plays in the left pane of the PK
            // layout and the method returns before the full-screen playback below.
            if (roomInfo.getHasOtherAnchor() == 1) {
                linkAnchorId = roomInfo.getLinkAnchor().getUserIdTo();
                linkType = roomInfo.getLinkAnchor().getType();
                GlideUtils.loadPlaceholderImage(getActivity(), roomInfo.getLinkAnchor().getHeadImgTo(), avatarView);
                fansNumView.setText(roomInfo.getLinkAnchor().getDiamondTo());
                nicknameView.setText(roomInfo.getLinkAnchor().getNickTo());
                timerTextView.setVisibility(View.VISIBLE);
                pkLayout.setVisibility(View.VISIBLE);
                fullScreenVideoView.setVisibility(View.GONE);
                pkView.updatePkText(roomInfo.mHostInfo.getNick() + " ", " " + roomInfo.getLinkAnchor().getNickTo());
                liveRoomManager.playPreviewStream(roomInfo.getRtmpDownstreamAddress(), roomInfo.getGroupId(), leftVideoView, new ImInitCheckedCallback(this));
                return;
            }
            liveRoomManager.playPreviewStream(roomInfo.getRtmpDownstreamAddress(), roomInfo.getGroupId(), fullScreenVideoView, new ImInitSuccessCallback(this));
        } else if (command == CMD_QUIT_ROOM) {
            // requestData is the action passed in by sendRoomAction. For example, a confirmed join
            // stores 1. A later confirmed leave stores 2 and finishes the activity only if
            // leaveOnFinish is set.
            linkStatus = (Integer) requestData;
            if (linkStatus == 2) {
                if (getActivity() != null) {
                    if (leaveOnFinish) {
                        finishActivity();
                    }
                }
            }
        } else if (command == CMD_GET_GIFT_LIST) {
            // The gift type starts at 5, becomes 6 or 7 during a link (linkType 1 gives 6), and
            // becomes 8 in an audio room. For example, linkAnchorId 42 with linkType 2 gives 7.
            int type = 5;
            if (linkAnchorId > 0) {
                type = linkType == 1 ? 6 : 7;
            } else if (audioRoomHost != null) {
                type = 8;
            }
            sendGiftView = new SendGiftView(getActivity(), rootView, jsonObject, anchorId, getFragmentManager(), type, audioRoomHost == null ? null : audioRoomHost.getGroupId(),this, 0);
            sendGiftView.show();
        } else if (command == CMD_SEND_MESSAGE) {
            // The danmu prices and free counts come from this response, and the dialog is marked
            // for audio use when in an audio room.
            danmuBean = new DanmuBean(jsonObject);
            if (audioRoomHost != null) {
                danmuBean.setAudioRoom(true);
            }
            msgDialog = new DanmuInputDialog(getActivity(), R.style.InputDialog, danmuBean);
            msgDialog.setListener(danmuSendCallback);
            showMsgDialog();
        } else if (command == CMD_SEND_ROOM_DANMU) {
            // After a danmu is sent, the user's gold and both free counts are refreshed and passed
            // to the open dialog.
            AppStatus.ensureInstance();
            AppStatus.getUserInfo().setGold(jsonObject.optInt("userGold"));
            danmuBean.setFreeAllLvbNum(jsonObject.optInt("freeAllLvbNum"));
            danmuBean.setFreeOrdinaryNum(jsonObject.optInt("freeOrdinaryNum"));
            if (msgDialog != null) {
                msgDialog.setDanmu(danmuBean);
            }
            CommonUtils.showToast(getString(R.string.send_danmu_succesee), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Ignores the user's own entry. A new dialog is created for each tap and replaces the shared
     * field.
     */
    private void onDayLeaderClick(View v) {
        AppStatus.ensureInstance();
        if (roomInfo.getDayTopUser().getUserId() == AppStatus.getUserInfo().getUserId())
            return;
        userInfoDialog = new UserInfoDialog();
        userInfoDialog.showSimple(getFragmentManager(), getActivity(), roomInfo.getDayTopUser().getUserId());
    }

    private void onWeekLeaderClick(View v) {
        AppStatus.ensureInstance();
        if (roomInfo.getWeekTopUser().getUserId() == AppStatus.getUserInfo().getUserId())
            return;
        userInfoDialog = new UserInfoDialog();
        userInfoDialog.showSimple(getFragmentManager(), getActivity(), roomInfo.getWeekTopUser().getUserId());
    }

    /**
     * The follow button is hidden only when the event is a follow of this room's anchor. Any other
     * event shows it, including a follow of some other user.
     */
    @Subscribe
    public void followEvent(FollowEvent event) {
        if (event.isFollow() && event.getUserId() == anchorId) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host activity's back press is treated like the finish button: a leave the user meant to
     * make.
     */
    @Subscribe
    public void onBackPress(GuestHostActivityBackPressEvent event) {
        leaveOnFinish = true;
        sendRoomAction(2);
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * render system message
     *
     * @param msg message
     */
    void addSystemNotice(String msg) {
        ImLvbItem lvbItem = new ImLvbItem();
        lvbItem.setGroup_custom_type(2);
        // statusOffline 2 selects the primary text field and any other value selects the English
        // one. The item has custom type 2, so onLvbItem adds it to the chat.
        if (AppStatus.statusOffline == 2) {
            lvbItem.setSystem_text(msg);
        } else {
            lvbItem.setSystem_text_en(msg);
        }
        onLvbItem(lvbItem, 2);
    }

    /**
     * Quit-room errors show no toast: they only finish the activity when the leave was intended.
     * Other errors show the server message, or service_error_tip when it is empty. A failed
     * check-in also finishes the activity only when leaveOnFinish is set.
     */
    @Override
    public void okGoError(int what, String msg, int command) {
        if (command == CMD_QUIT_ROOM) {
            if (getActivity() != null) {
                if (leaveOnFinish) {
                    finishActivity();
                }
            }
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
        if (command == CMD_CHECK_USER_IN_ROOM && getActivity() != null) {
            if (leaveOnFinish) {
                finishActivity();
            }
        }
    }

    /**
     * Dispatches room messages on their custom type. Branches that return change the view only.
     * Branches that break, and unknown types, also append the item to the chat list. Returns early
     * once the fragment is detached from its activity.
     */
    @Override
    public final void onLvbItem(ImLvbItem lvbItem, int type) {
        new StringBuilder("onRecvRoomCustomMsg type: ").append(type);
        if (getActivity() == null) {
            return;
        }
        switch (lvbItem.getGroup_custom_type()) {
            case 1:
                // The gift icon animates, then the gift message also falls through to the chat
                // append.
                int giftId = lvbItem.getGift_custom_id();
                new StringBuilder("gift_if : ").append(giftId);
                GiftEffect.showGiftIcon(giftId, giftContentView, getActivity());
                break;
            case 3:
                // Messages with country type 2 are hidden from users of type 1. Bullet type 1 is
                // shown only in the matching anchor's room and without a group nick.
                if (lvbItem.getCountry_type() == 2) {
                    AppStatus.ensureInstance();
                    if (AppStatus.getUserInfo().getUserType() == 1) return;
                }
                if (lvbItem.getBullet_screen_type() == 1) {
                    if (lvbItem.getGroup_custom_anchorid() != anchorId) return;
                }
                if (lvbItem.getBullet_screen_type() == 1) {
                    showDanmu(lvbItem.getGroup_custom_usernick(), "", lvbItem.getBullet_screen_text());
                } else {
                    showDanmu(lvbItem.getGroup_custom_usernick(), lvbItem.getGroup_custom_anchornick(), lvbItem.getBullet_screen_text());
                }
                return;
            case 4:
                AppStatus.ensureInstance();
                // Popups apply only to the current user. Types 1 and 3 show a warning dialog, and
                // type 2 shows the kick toast and leaves the room on purpose. The item then enters
                // the chat only if it carries system text in either language.
                if (lvbItem.getGroup_custom_userid() == AppStatus.getUserInfo().getUserId()) {
                    switch (lvbItem.getPopup_type()) {
                        case 1:
                        case 3:
                            NotifyDialog dialog = new NotifyDialog();
                            dialog.showWithListener(getString(R.string.warning),
                                    AppStatus.statusOffline == 2 ? lvbItem.getPopup_text() : lvbItem.getPopup_text_en(),
                                    getString(R.string.ok), false, getFragmentManager(), new NotifyClickListener(this));
                            break;
                        case 2:
                            CommonUtils.showToast(getString(R.string.kick_out_room), Toast.LENGTH_SHORT);
                            leaveOnFinish = true;
                            sendRoomAction(2);
                            break;
                    }
                }
                if (TextUtils.isEmpty(lvbItem.getSystem_text()) && TextUtils.isEmpty(lvbItem.getSystem_text_en()))
                    return;
                break;
            case 5:
                // A count of 0 or less is taken as absent and leaves the displayed value
                // unchanged.
                if (lvbItem.getCustom_msg_usercount() > 0) {
                    membersNumView.setText("" + lvbItem.getCustom_msg_usercount());
                }
                if (lvbItem.getCustom_msg_host_meili() > 0) {
                    charmNumView.setText("" + lvbItem.getCustom_msg_host_meili());
                }
                return;
            case 6:
                // Enter messages add the user to the recent list and show the entry banner, with
                // the VIP badge only when the VIP flag is 1.
                updateUserList(lvbItem, 1);
                userInLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                userInContent.setText(String.format(getString(R.string.user_in_msg), lvbItem.getGroup_custom_usernick()));
                if (lvbItem.getGroup_custom_uservip() == 1) {
                    userInVipView.setVisibility(View.VISIBLE);
                } else {
                    userInVipView.setVisibility(View.GONE);
                }
                return;
            case 7:
                updateUserList(lvbItem, -1);
                return;
            case 8:
                updateUserList(lvbItem, 2);
                userInLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);
                userInContent.setText(String.format(getString(R.string.user_in_msg), lvbItem.getCustom_virtual_usernick()));
                return;
            case 9:
                if (sendGiftView != null && sendGiftView.isShowing()) {
                    sendGiftView.dismiss();
                }
                giftPresenter.dismissGiftView();
                // A PK start closes any open gift dialog, switches later gifts to type 6 and opens
                // the split layout. It also saves both stream URLs for onResume before playing
                // them. roomInfo must already be loaded.
                linkType = 1;
                if (sendGiftView != null)
                    sendGiftView.ChangeType(6);
                linkAnchorId = lvbItem.getGroup_custom_anchorid();
                pkLayout.setVisibility(View.VISIBLE);
                fullScreenVideoView.setVisibility(View.GONE);
                resetGiftRank();
                AppStatus.ensureInstance();
                pkView.updatePkText(roomInfo.mHostInfo.getNick() + " ", " " + lvbItem.getGroup_custom_anchornick());
                GlideUtils.loadPlaceholderImage(getActivity(), lvbItem.getGroup_custom_anchorheadimg(), avatarView);
                nicknameView.setText(lvbItem.getGroup_custom_anchornick());
                anchorPresenter.setType(lvbItem.getGroup_custom_anchorid());
                pkStreamUrl = roomInfo.getRtmpDownstreamAddress();
                pkLaliuUrl = lvbItem.getGroup_custom_laliu();
                liveRoomManager.playPkStreams(leftVideoView, roomInfo.getRtmpDownstreamAddress(), rightVideoView, lvbItem.getGroup_custom_laliu());
                return;
            case 10:
                // Ranks in seat messages are one-based, so rank 3 refers to adapter index 2.
                micPresenter.unsetAnchor(lvbItem.getGroup_custom_anchorid());
                MicPresenter.clearMicPosition(audioPositionAdapter, lvbItem.getRank());
                return;
            case 11:
                // Type 1 gives the seat to the anchor. Any other type clears the seat, and first
                // shows a refusal toast if the seat held the current user.
                if (lvbItem.getType() == 1) {
                    micPresenter.setAnchor(lvbItem.getGroup_custom_anchorid());
                    MicPresenter.updateMicPosition(audioPositionAdapter, lvbItem, 2);
                } else {
                    int seatUserId = ((AudioPosition) audioPositionAdapter.getData().get(lvbItem.getRank() - 1)).getUserId();
                    AppStatus.ensureInstance();
                    if (seatUserId == AppStatus.getUserInfo().getUserId()) {
                        CommonUtils.showToast(getResources().getString(R.string.anchor_refuse_your_mic_apply), Toast.LENGTH_SHORT);
                    }
                    MicPresenter.clearMicPosition(audioPositionAdapter, lvbItem.getRank());
                }
                return;
            case 13:
                // A closed arena shows a toast and leaves the room on purpose.
                CommonUtils.showToast(getString(R.string.arena_finished), Toast.LENGTH_SHORT);
                leaveOnFinish = true;
                sendRoomAction(2);
                // fall through: the arena end also closes the PK view
            case 12:
                // Restores the single-stream state: the gift button is shown, gifts return to type
                // 5, the saved PK URLs and linkAnchorId are cleared, and the player moves back to
                // the full-screen view.
                rootView.findViewById(R.id.giftBtn).setVisibility(View.VISIBLE);
                if (sendGiftView != null && sendGiftView.isShowing()) {
                    sendGiftView.dismiss();
                }
                giftPresenter.dismissGiftView();
                if (sendGiftView != null)
                    sendGiftView.ChangeType(5);
                pkStreamUrl = "";
                pkLaliuUrl = "";
                timerTextView.stop();
                timerTextView.setVisibility(View.GONE);
                linkAnchorId = -1;
                pkLayout.setVisibility(View.GONE);
                resetGiftRank();
                liveRoomManager.endPk(fullScreenVideoView, roomInfo.getRtmpDownstreamAddress(), leftVideoView, rightVideoView);
                return;
            case 14:
                // Finishes the activity whether or not leaveOnFinish is set.
                CommonUtils.showToast(getString(R.string.multi_voice_room_end), Toast.LENGTH_SHORT);
                if (getActivity() != null) {
                    finishActivity();
                }
                return;
            case 15:
                // Action 1 forbids the seat, 2 empties it and unsets its anchor, 3 lifts the
                // forbid. Each works on index rank - 1, and any other action is ignored.
                switch (lvbItem.getAction()) {
                    case 1:
                        ((AudioPosition) audioPositionAdapter.getData().get(lvbItem.getRank() - 1)).setIsforbid(true);
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        micPresenter.forbid(lvbItem.getGroup_custom_userid());
                        return;
                    case 2:
                        micPresenter.unsetAnchor(lvbItem.getGroup_custom_anchorid());
                        ((AudioPosition) audioPositionAdapter.getData().get(lvbItem.getRank() - 1)).remove();
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        return;
                    case 3:
                        ((AudioPosition) audioPositionAdapter.getData().get(lvbItem.getRank() - 1)).setIsforbid(false);
                        audioPositionAdapter.notifyItemChanged(lvbItem.getRank() - 1);
                        micPresenter.unforbid(lvbItem.getGroup_custom_userid());
                        return;
                }
                return;
            case 16:
                MicPresenter.updateMicPosition(audioPositionAdapter, lvbItem, 1);
                return;
            case 17:
                if (lvbItem.getTime() > 0) {
                    timerTextView.setVisibility(View.VISIBLE);
                    // The timer base is set getTime() seconds past now on the elapsed-realtime
                    // clock. For example, 90 gives a base 90,000 ms ahead. A time of 0 or less
                    // stops and hides the timer.
                    timerTextView.setBase(lvbItem.getTime() * 1000 + SystemClock.elapsedRealtime());
                    timerTextView.start();
                } else {
                    timerTextView.stop();
                    timerTextView.setVisibility(View.GONE);
                }
                fansNumView.setText(lvbItem.getAuthorToDiamond());
                pkView.updateGiftRatio(lvbItem.getAuthorFromIncome(), lvbItem.getAuthorToIncome());
                // Each top-sender pane is filled only when its flag is 1, so a side without a
                // sender keeps what it showed before.
                if (lvbItem.getHasUserSendFrom() == 1) {
                    GlideUtils.loadPlaceholderImage(getActivity(), lvbItem.getUserSendFromHeadImg(), richLeftView);
                    richNickLeftView.setText(lvbItem.getUserSendFromNick());
                    richContributionLeftView.setText(String.format(getString(R.string.contribution_count), lvbItem.getUserSendGoldFrom()));
                }
                if (lvbItem.getHasUserSendTo() == 1) {
                    GlideUtils.loadPlaceholderImage(getActivity(), lvbItem.getUserSendToHeadImg(), richRightView);
                    richNickRightView.setText(lvbItem.getUserSendToNick());
                    richContributionRightView.setText(String.format(getString(R.string.contribution_count), lvbItem.getUserSendGoldTo()));
                }
                return;
            case 18:
                // The marquee is made visible the first time a winner text arrives.
                if (!TextUtils.isEmpty(lvbItem.getMalt_winner_text())) {
                    if (noticeView.getVisibility() != View.VISIBLE) {
                        noticeView.setVisibility(View.VISIBLE);
                    }
                    noticeView.newText(lvbItem.getMalt_winner_text());
                }
                return;
            default:
                break;
        }
        chatMessages.add(lvbItem);
        if (chatMessages.size() > 100) {
            // Past 100 items, the entry at index 3 is removed instead of the oldest, so the first
            // three messages stay in place. For example, the 101st message evicts the fourth one.
            chatMessages.remove(3);
        }
        chatAdapter.notifyDataSetChanged();
        //保持滚在最底部
        if (chatListView.getCount() > 1)
            chatListView.setSelection(chatListView.getCount() - 1);
    }

    /**
     * Clears both sides of the PK contribution display and the gift ratio. It runs when a PK
     * starts and when one ends.
     */
    private void resetGiftRank() {
        pkView.updateGiftRatio(0.0F, 0.0F);
        richNickLeftView.setText("");
        GlideUtils.loadPlaceholderImage(getActivity(), "", richLeftView);
        richContributionLeftView.setText("");
        richNickRightView.setText("");
        GlideUtils.loadPlaceholderImage(getActivity(), "", richRightView);
        richContributionRightView.setText("");
    }

    /**
     * Handles player events only in list mode, only while visible, and only while the fragment is
     * attached to an activity. chatItems is non-null here because list mode never sets recordId.
     * Event 2004 hides the cover for entries of type 1, and for other entries shows the audio
     * look: an animated host avatar, the wave and the audio background. Negative event ids also
     * hide the loading view and report the error.
     */
    @Override
    public final void onBundleEvent(int eventId, Bundle param) {
        if (recordId != 0)
            return;
        if (!visible) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        switch (eventId) {
            case 2004:
                if (chatItems.get(position).getType() == 1) {
                    thumbView.setVisibility(View.GONE);
                    waveView.setVisibility(View.GONE);
                } else {
                    thumbView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.flAnimAvatar).setVisibility(View.VISIBLE);
                    if (hostInfo != null) {
                        GlideUtils.loadPlaceholderImage(getActivity(), hostInfo.getHeadImg(), (ImageView) rootView.findViewById(R.id.ivAnimAvatar));
                        ((TextView) rootView.findViewById(R.id.tvAnimNickName)).setText(hostInfo.getNick());
                    }
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.circle_anim);
                    rootView.findViewById(R.id.ivAnimAvatar).setAnimation(anim);
                    rootView.findViewById(R.id.ivAnimAvatar).startAnimation(anim);
                    waveView.setVisibility(View.VISIBLE);
                    // The wave helper is created once and reused. unloadData and onDestroy cancel
                    // it.
                    if (waveHelper == null) {
                        waveHelper = new WaveHelper(waveView);
                    }
                    fullScreenVideoView.setVisibility(View.INVISIBLE);
                    waveHelper.start();
                    GlideUtils.loadDrawableImage(getActivity(), R.drawable.gif_audio_live_bg, thumbView);
                    rootView.findViewById(R.id.rootLayout).setBackgroundResource(R.drawable.audio_live_bg);
                }
                hideLoading3();
                break;
            // Event -2301 matches both this case and the negative-id check below, so it shows the
            // thumbnail and also opens the connection dialog.
            case -2301:
            case 2006:
                thumbView.setVisibility(View.VISIBLE);
                if (waveHelper != null) {
                    waveHelper.cancel();
                }
                break;
            case 2007:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 2104:
                Toast.makeText(getActivity(), R.string.net_instable, Toast.LENGTH_LONG).show();
                break;
        }
        if (eventId < 0) {
            hideLoading3();
            if (eventId == -2301) {
                new NotifyDialog().showWithListener(getString(R.string.tip_title),
                        getString(R.string.vedio_cant_connect),
                        getString(R.string.ok), true, getFragmentManager(), (dialog, which) -> onNotifyConfirm(dialog, which));
            } else {
                // Other negative events show the player's EVT_MSG text when a bundle is supplied.
                if (param != null) {
                    Toast.makeText(getActivity(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void hideLoading3() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Danmaku is shown only outside audio rooms. Once room info exists, the full-screen view waits
     * for its surface through a callback, while the PK layout restarts both saved streams if they
     * are set. Exceptions are only printed, so resume continues.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (danmakuView != null && audioRoomHost == null) {
            danmakuView.show();
        }
        try {
            if (liveRoomManager != null && roomInfo != null) {
                if (pkLayout.getVisibility() == View.GONE) {
                    fullScreenVideoView.getHolder().addCallback(new SurfaceReadyCallback(this));
                } else {
                    if (!TextUtils.isEmpty(pkStreamUrl) && !TextUtils.isEmpty(pkLaliuUrl)) {
                        liveRoomManager.playPkStreams(leftVideoView, pkStreamUrl, rightVideoView, pkLaliuUrl);
                    }
                }
            }

            if (audioRoomHost != null && micPresenter != null) {
                micPresenter.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the player, and the mic too in an audio room. Exceptions are printed and not
     * rethrown.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (liveRoomManager != null) {
                liveRoomManager.pause();
            }
            if (audioRoomHost != null && micPresenter != null) {
                micPresenter.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removes the EventBus registration and the pending notice first. Only a fragment that is
     * still visible exits the room here, because unloadData already exited hidden ones. Presenters
     * are detached and the player is destroyed before super.onDestroy runs, and errors from
     * destroy are ignored.
     */
    @Override
    public void onDestroy() {
        cleanUp();
        if (waveHelper != null) {
            waveHelper.cancel();
        }

        if (visible && liveRoomManager != null) {
            leaveOnFinish = false;
            exitRoom();
        }

        if (anchorPresenter != null) {
            anchorPresenter.detachView();
        }
        if (followPresenter != null) {
            followPresenter.detachView();
        }
        try {
            if (liveRoomManager != null){
                liveRoomManager.destroy();
            }
        } catch (Exception e) {
        }
        if (micPresenter != null) {
            micPresenter.detachView();
        }
        if (giftPresenter != null) {
            giftPresenter.detachView();
        }
        if (apiClient != null) {
            apiClient.release();
        }
        if (danmakuView != null) {
            danmakuView.hide();
        }
        new StringBuilder("onDestroy ; ").append(position);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
        // The list row position indexes chatMessages directly, because the adapter shows that
        // list.
        ImLvbItem item = chatMessages.get(position);
        // Items whose user id is 0 open nothing, and tapping your own message only shows a toast.
        if (item.getGroup_custom_userid() == 0) {
            return;
        }
        AppStatus.ensureInstance();
        if (item.getGroup_custom_userid() == AppStatus.getUserInfo().getUserId()) {
            CommonUtils.showToast(getString(R.string.cant_set_yourself), Toast.LENGTH_SHORT);
            return;
        }
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog();
        }
        userInfoDialog.show2(getFragmentManager(), getActivity(), item.getGroup_custom_userid(), false, -1, "");
    }

    @Override
    public final void onDone() {
        CommonUtils.showToast(getString(R.string.gift_send_success), Toast.LENGTH_SHORT);
    }

    /**
     * Marks the seat at one-based rank as taken by the current user: it copies their avatar and id
     * and sets status 1. For example, rank 2 changes adapter index 1.
     */
    @Override
    public final void onCountChanged(int rank) {
        List<AudioPosition> data = audioPositionAdapter.getData();
        int index = rank - 1;
        AppStatus.ensureInstance();
        data.get(index).setHeadImg(AppStatus.getUserInfo().getHeadImg());
        AppStatus.ensureInstance();
        ((AudioPosition) audioPositionAdapter.getData().get(index)).setUserId(AppStatus.getUserInfo().getUserId());
        ((AudioPosition) audioPositionAdapter.getData().get(index)).setStatus(1);
        audioPositionAdapter.notifyItemChanged(index);
    }

    /**
     * Switches the fragment into audio-room mode. It hides the full-screen video and danmaku,
     * starts the mic with the token and group id, attaches the event listener and requests stream
     * info. Setting audioRoomHost here turns on the audio branches elsewhere. anchorId is replaced
     * with the host's id, and the seat list is appended to the adapter.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public final void onMicPositionsUpdated(List<AudioPosition> positionList, AudioRoomHost roomHost) {
        fullScreenVideoView.setVisibility(View.GONE);
        audioRoomHost = roomHost;
        if (audioRoomHost.getDayTopUser() != null) {
            rootView.findViewById(R.id.day_leader).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.day_leader).setOnClickListener(v -> onAudioDayLeaderClick(v));
            GlideUtils.loadPlaceholderImage(getActivity(), audioRoomHost.getDayTopUser().getHeadImg(), (ImageView) rootView.findViewById(R.id.ivDayLeaderHead));
            LevelBadge.setWealthLevelBadge(audioRoomHost.getDayTopUser().getGoldLevel(), (TextView) rootView.findViewById(R.id.tvUserLevel));
        }

        if (audioRoomHost.getWeekTopUser() != null) {
            rootView.findViewById(R.id.week_leader).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.week_leader).setOnClickListener(v -> onAudioWeekLeaderClick(v));
            GlideUtils.loadPlaceholderImage(getActivity(), audioRoomHost.getWeekTopUser().getHeadImg(), (ImageView) rootView.findViewById(R.id.ivWeekLeaderHead));
            LevelBadge.setWealthLevelBadge(audioRoomHost.getWeekTopUser().getGoldLevel(), (TextView) rootView.findViewById(R.id.tvWeekLeaderLevel));
        }
        danmakuView.setVisibility(View.GONE);
        hideLoading3();
        AppStatus.ensureInstance();
        micPresenter.initMic(token, false, roomHost.getGroupId(), AppStatus.getUserInfo().getUserId());
        liveRoomManager.setEventListener(this);
        liveRoomManager.requestStreamInfo(roomHost.getGroupId(), new RequestStreamCallback(this));
        String msg;
        // statusOffline 2 picks the cached primary-language notice and any other value the English
        // one. Value 6 then overrides this with the Arabic notice. An empty result adds nothing to
        // the chat.
        if (AppStatus.statusOffline == 2) {
            msg = SharedPrefsUtils.getString2(getActivity(), "key_qav_notice_cn", "");
        } else {
            msg = SharedPrefsUtils.getString2(getActivity(), "key_qav_notice_en", "");
        }
        if (AppStatus.statusOffline == 6) {
            msg = SharedPrefsUtils.getString2(getActivity(), "key_qav_notice_ar", "");
        }
        if (!TextUtils.isEmpty(msg)) {
            addSystemNotice(msg);
        }
        hostNameView.setText(roomHost.getNick());
        followView.setVisibility(View.GONE);
        anchorId = roomHost.getUserId();
        fansCountView.setText(String.valueOf(roomHost.getFansNum()));
        membersNumView.setText(String.valueOf(roomHost.getPeopleNum()));
        charmNumView.setText(String.valueOf(roomHost.getDiamond()));
        hostIdView.setText(String.format("ID:%d", roomHost.getUserId()));
        GlideUtils.loadPlaceholderImage(getActivity(), roomHost.getHeadImg(), anchorAvatarView);
        audioRoomView.setVisibility(View.VISIBLE);
        audioPositionAdapter.addData(positionList);
    }

    private void onAudioDayLeaderClick(View v) {
        AppStatus.ensureInstance();
        if (audioRoomHost.getDayTopUser().getUserId() == AppStatus.getUserInfo().getUserId())
            return;
        userInfoDialog = new UserInfoDialog();
        userInfoDialog.showSimple(getFragmentManager(), getActivity(), audioRoomHost.getDayTopUser().getUserId());
    }

    private void onAudioWeekLeaderClick(View v) {
        AppStatus.ensureInstance();
        if (audioRoomHost.getWeekTopUser().getUserId() == AppStatus.getUserInfo().getUserId())
            return;
        userInfoDialog = new UserInfoDialog();
        userInfoDialog.showSimple(getFragmentManager(), getActivity(), audioRoomHost.getWeekTopUser().getUserId());
    }

    /**
     * When the user id given equals the room anchor's, the mic is released and the activity closes
     * with a toast.
     */
    @Override
    public final void onIndexChanged(int userId) {
        if (anchorId == userId) {
            micPresenter.release();
            CommonUtils.showToast(getString(R.string.anchor_leave_audioroom), Toast.LENGTH_SHORT);
            if (getActivity() != null) {
                finishActivity();
            }
        }
    }

    /**
     * Finishes only after a leave the user meant to make. Paging away clears leaveOnFinish, so the
     * activity stays open.
     */
    @Override
    public final void onRoomLeft() {
        if (getActivity() != null && leaveOnFinish) {
            finishActivity();
        }
    }

    @Override
    public final void showError(String error) {
        CommonUtils.showToast(error, Toast.LENGTH_SHORT);
    }

    // Opens an advert either in the in-app web view or in an external viewer
    static void openAdvert(MainFragment fragment, LiveRoomInfo.advertItem item) {
        if (item.getType() == 1) {
            fragment.startActivity(new Intent(fragment.getActivity(), WebViewActivity.class)
                    .putExtra("surl", item.getUrl()).putExtra("stitle", item.getTitle()));
            return;
        }
        // Types other than 1 and 2 open nothing.
        if (item.getType() == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getUrl()));
            fragment.startActivity(intent);
        }
    }

    /**
     * Does nothing until the danmu config (danmuBean) has loaded. Type 2 charges the ordinary
     * price and any other type the all-room price. The result comes back to okGoSuccess under
     * CMD_SEND_ROOM_DANMU.
     */
    static void sendDanmu(MainFragment fragment, String content, int type) {
        if (fragment.danmuBean != null) {
            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.okGoError(-1, fragment.getString(R.string.net_error_tip), CMD_SEND_ROOM_DANMU);
                return;
            }
            try {
                JSONObject params = new JSONObject();
                params.put("type", type);
                params.put("gold", type == 2 ? fragment.danmuBean.getOrdinaryPrice() : fragment.danmuBean.getAllLvbPrice());
                params.put("content", content);
                params.put("anchorId", fragment.anchorId);
                fragment.apiClient.sendCommand(CMD_SEND_ROOM_DANMU, params, true, (Object) fragment);
            } catch (Exception e) {
                e.printStackTrace();
                fragment.okGoError(-1, fragment.getString(R.string.data_error_tip), CMD_SEND_ROOM_DANMU);
            }
        }
    }

    /**
     * The connection-failure dialog's confirm button takes no further action.
     */
    private static void onNotifyConfirm(DialogInterface dialog, int which) {
    }

    /**
     * This and the following overrides have empty bodies, so these presenter, player and PK events
     * have no effect in this fragment.
     */
    @Override
    public final void onErrorEvent(int errorCode, String msg) {

    }

    @Override
    public final void onArenaInfo(ArenaInfo arenaInfo) {
    }

    @Override
    public final void onPkResult(ImPkResult lvbItem) {

    }

    @Override
    public final void onPkDataLoaded(PkLiveData data) {

    }

    @Override
    public final void onContributionsUpdated(String from, LiveRoomContribution send, LiveRoomContribution receive) {

    }

    @Override
    public final void onPkRequest(String from, String to, String pkId) {

    }

    @Override
    public final void onLinkableAnchorsLoaded(List<LinkableAnchor> anchors) {

    }

    @Override
    public final void hideLoading() {

    }

    @Override
    public final void showMessage(String msg) {

    }

    @Override
    public final void onMessage(String msg) {

    }

    @Override
    public final void onLinkMicClosed() {
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onRoomJoined() {
    }

    @Override
    public final void onRoomReady() {

    }

    /**
     * Gift success is shown through onDone instead, and this callback does nothing.
     */
    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int countS) {
    }

    public final void onRequestFinished() {
    }
}
