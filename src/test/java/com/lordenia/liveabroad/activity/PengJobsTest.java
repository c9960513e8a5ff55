package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.liveimsdk.ChatTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.CallCommands;
import appserver.CallState;
import appserver.LiveState;
import appserver.PayState;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Jobs 9.1–9.7, the Peng videos, against the server replacement: the video feed and its lock for a
 * user without VIP (§P3), following, messaging and calling from a video, my intro videos with their
 * review state behind the VIP-or-verified check (§P4), uploading one (sign from 6010, upload
 * userVideo/&lt;sign&gt;) within the limits, the users waiting for calls, playing a video, and the
 * way to verification.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class PengJobsTest {

    private AppServer server;
    private CallState calls;
    private int freeViews;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        calls = server.state().area(CallState.class);
        freeViews = calls.freeViews;
        // Earlier tests' videos are taken down, so the feed holds only this test's users.
        for (CallState.Video video : calls.videos.values()) {
            video.status = CallState.STATUS_DELETED;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        calls.freeViews = freeViews;
        DeviceVideos.rows.clear();
        idleFor(2);
    }

    // ------------------------------------------------------------------ helpers

    private Account otherUserWithVideo(String nick) {
        Account user = server.state().newAccount();
        user.isInfo = 1;
        user.profile.put("nick", nick);
        CallState.Video video = CallCommands.uploadAs(server, user, "intro.mp4", new byte[]{1, 2, 3});
        calls.review(video.videoId, true, "");
        return user;
    }

    private static void idleFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static View row(RecyclerView list, int position) {
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A row of a list as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static MainPengActivity pengFeed() {
        MainPengActivity activity = Robolectric.buildActivity(MainPengActivity.class).setup().get();
        TestApp.await(() -> activity.adapter.getItemCount() > 0);
        idleFor(1);
        return activity;
    }

    /** The main screen's Peng page, its feed loaded with two videos. */
    private static View mainPengPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.setCurrentTab(2);
        View[] page = new View[1];
        TestApp.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.lordenia.liveabroad.fragment.MainPengFragment && (page[0] = f.getView()) != null));
        RecyclerView feed = page[0].findViewById(R.id.recycler);
        TestApp.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        idleFor(1);
        TestApp.await(() -> feed.getAdapter().getItemCount() == 2);
        idleFor(1);
        return page[0];
    }

    private static PengActivity pengPage() {
        PengActivity activity = Robolectric.buildActivity(PengActivity.class).setup().get();
        RecyclerView videos = activity.findViewById(R.id.recycler_video);
        // The own videos' answer (6001) has come: it also brings the upload limit that rl_photo checks.
        TestApp.await(() -> videos.getAdapter() != null
                && ((com.lordenia.liveabroad.adapter.BaseRecyclerAdapter<?>) videos.getAdapter()).getData() != null);
        idleFor(1);
        return activity;
    }

    /** Buys gold the way the gold screen does (order 8000), paid by the test's own call. */
    private void buyGold(Account me, int productId) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        JSONObject params = new JSONObject();
        params.put("orderType", PayState.GOLD);
        params.put("productId", productId);
        params.put("payType", 1);
        new ApiClient(Robolectric.buildActivity(Activity.class).setup().get(), new OkGoCallback() {
            @Override
            public void okGoSuccess(JSONObject json, Call call, Response response, int what, Object tag) {
                reply[0] = json;
            }

            @Override
            public void okGoError(int errno, String msg, int what) {
                throw new AssertionError("order failed: " + msg);
            }
        }).sendCommand(8000, params, false, null);
        TestApp.await(() -> reply[0] != null);
        PayState pay = server.state().area(PayState.class);
        assertTrue(pay.payOrder(pay.lastOrder(me.userId).orderNo, server.state()));
    }

    /** The device's video library (MediaStore) as the upload screen reads it. */
    public static final class DeviceVideos extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        static void add(String name, long durationMs, int bytes) throws Exception {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[bytes]);
            }
            rows.add(new Object[]{rows.size() + 1, file.getAbsolutePath(), name, durationMs});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "duration"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ jobs

    /** 9.1 and §P3: the feed plays other users' videos; past the free ones, a user without VIP is locked. */
    /** 9.1: the main screen's Peng tab opens the video feed when the server's pengMode for the user says so. */
    @Test
    public void pengTab_opensTheFeed_whenTheServersPengModeSaysSo() throws Exception {
        Account me = TestApp.signIn();
        me.pengMode = 1;
        com.lordenia.liveabroad.application.AppStatus.getDataManager().setUser(
                new com.lordenia.liveabroad.entity.User(new JSONObject(me.toUserJson().toJSONString())));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Peng tab is the third of the five.
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(MainPengActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void feed_playsOtherUsersVideo_thenLocksForUserWithoutVip() throws Exception {
        otherUserWithVideo("Nia");
        Account me = TestApp.signIn();
        calls.freeViews = 2;

        MainPengActivity feed = pengFeed();
        assertEquals("Nia", feed.adapter.getData().get(0).getUserNick());
        assertEquals(View.VISIBLE, feed.invite.getVisibility());
        TestApp.await(() -> feed.player.isPlaying());
        TestApp.assertOnScreen(feed, feed.invite);
        assertEquals(View.GONE, feed.rlVip.getVisibility());

        // Swipe to the next video (the last loaded): the one asked for then comes locked.
        TestApp.await(() -> feed.adapter.getItemCount() == 2);
        feed.recycler.smoothScrollToPosition(1);
        idleFor(2);
        assertEquals(1, feed.currentIndex);
        TestApp.await(() -> feed.rlVip.getVisibility() == View.VISIBLE);
        idleFor(1);
        assertFalse(feed.player.isPlaying());
        assertEquals(View.VISIBLE, feed.play.getVisibility());
        // The lock's ten minutes count down.
        String left = feed.chronometer.getText().toString();
        assertTrue(left, left.matches("10:00|09:5\\d"));
        feed.buyVip.performClick();
        String next = nextScreen(feed).getComponent().getClassName();
        assertTrue(next, next.contains("BuyVip"));
        assertEquals(0, me.isVip);
    }

    /** 9.2: from a video, follow its user and open the chat with them. */
    @Test
    public void fromVideo_followAndMessage() throws Exception {
        Account nia = otherUserWithVideo("Kai");
        Account me = TestApp.signIn();
        MainPengActivity feed = pengFeed();

        feed.follow.performClick();
        TestApp.await(() -> !feed.follow.isEnabled());
        assertTrue(server.state().area(LiveState.class).follows(me.userId, nia.userId));

        feed.msg.performClick();
        Intent chat = nextScreen(feed);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(nia.userId), chat.getStringExtra("userName"));
        assertEquals("Kai", chat.getStringExtra("userNick"));
    }

    /** 9.2: a gift sent from a video goes to that video's user, also when the panel was first opened on another video. */
    @Test
    public void giftFromVideo_goesToTheUserShown_afterSwiping() throws Exception {
        Account kai = otherUserWithVideo("Kai");
        Account lea = otherUserWithVideo("Lea");
        Account me = TestApp.signIn();
        ChatTestSupport.buyGold(me);
        MainPengActivity feed = pengFeed();
        TestApp.await(() -> feed.adapter.getItemCount() == 2);

        giftAfterSwiping(feed.gift, feed.recycler, kai, lea);
        assertEquals(lea.userId, feed.currentItem.getUserId());
    }

    /** 9.2 on the main screen's Peng page: the same, its gift panel kept between videos. */
    @Test
    public void giftFromPengPage_goesToTheUserShown_afterSwiping() throws Exception {
        Account kai = otherUserWithVideo("Kai");
        Account lea = otherUserWithVideo("Lea");
        Account me = TestApp.signIn();
        ChatTestSupport.buyGold(me);
        View page = mainPengPage();

        giftAfterSwiping(page.findViewById(R.id.gift), page.findViewById(R.id.recycler), kai, lea);
    }

    /** Opens and closes the gift panel on Kai's video, swipes to Lea's, then sends a gift from the panel kept. */
    private static void giftAfterSwiping(View gift, RecyclerView feed, Account kai, Account lea) throws Exception {
        gift.performClick();
        TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SendGiftView);
        SendGiftView panel = (SendGiftView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.dismiss();
        feed.smoothScrollToPosition(1);
        idleFor(2);

        gift.performClick();
        panel.getContentView().findViewById(R.id.rechargeBtn).performClick();
        TestApp.await(() -> kai.diamond + lea.diamond > 0);
        assertEquals(0, kai.diamond);
        assertTrue(lea.diamond > 0);
    }

    /** 9.2: invite and message follow the video shown, not the next one the list binds ahead. */
    @Test
    public void inviteAndMessage_followTheVideoShown_notTheNextRowBound() throws Exception {
        otherUserWithVideo("Kai");
        Account lea = otherUserWithVideo("Lea");
        Account caller = server.state().newAccount();
        caller.gold = 10_000;
        int recordId = CallCommands.call(server.state(), caller, lea.userId, 1, 3).getIntValue("recordId");
        CallCommands.reply(server.state(), lea, recordId, caller.userId, 1); // Lea is in a call
        TestApp.signIn();

        MainPengActivity feed = pengFeed();
        TestApp.await(() -> feed.adapter.getItemCount() == 2);
        bound(feed.recycler, 1);
        assertEquals(View.VISIBLE, feed.invite.getVisibility());
        assertEquals(View.GONE, feed.msg.getVisibility());

        View page = mainPengPage();
        bound(page.findViewById(R.id.recycler), 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.invite).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.msg).getVisibility());
    }

    /** 9.3 and §P4: my videos with their review state; Peng stays locked for a user neither VIP nor verified. */
    @Test
    public void myVideos_reviewStates_behindVipOrVerification() throws Exception {
        Account me = TestApp.signIn();
        CallState.Video reviewing = CallCommands.uploadAs(server, me, "a.mp4", new byte[]{1});
        CallState.Video rejected = CallCommands.uploadAs(server, me, "b.mp4", new byte[]{2});
        calls.review(rejected.videoId, false, "Face not visible");

        PengActivity page = pengPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_noauth).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_video).getVisibility());
        RecyclerView videos = page.findViewById(R.id.recycler_video);
        TestApp.await(() -> videos.getAdapter().getItemCount() == 2);
        TestApp.assertOnScreen(page, page.findViewById(R.id.vip));
        assertEquals(page.getString(R.string.publishav_code), ((TextView) bound(videos, 0).findViewById(R.id.statu)).getText().toString());
        assertEquals(page.getString(R.string.album_auth_reject), ((TextView) bound(videos, 1).findViewById(R.id.statu)).getText().toString());

        // The rejected one's review reason.
        JSONObject json = new JSONObject();
        json.put("videoId", rejected.videoId);
        json.put("status", rejected.status);
        json.put("remark", rejected.remark);
        ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class,
                new Intent().putExtra("video", new VideoBean(json))).setup().get();
        assertEquals("Face not visible", detail.tvReviewReason.getText().toString());
        TestApp.assertOnScreen(detail, detail.tvReviewReason);
        assertEquals(CallState.STATUS_REVIEWING, reviewing.status);
    }

    /** 9.4: upload an intro video: sign, upload under it, the server keeps it under review. */
    @Test
    public void uploadIntroVideo_withinLimits() throws Exception {
        Account me = TestApp.signIn();
        Robolectric.setupContentProvider(DeviceVideos.class, "media");
        DeviceVideos.add("long.mp4", 90_000, 2048);
        DeviceVideos.add("intro.mp4", 15_000, 4096);

        PengActivity page = pengPage();
        page.findViewById(R.id.rl_photo).performClick();
        Intent pick = nextScreen(page);
        assertEquals(PublishAvActivity.class.getName(), pick.getComponent().getClassName());
        PublishAvActivity publish = Robolectric.buildActivity(PublishAvActivity.class, pick).setup().get();
        RecyclerView grid = publish.findViewById(R.id.recycler_view);
        TestApp.assertOnScreen(publish, grid);
        TestApp.assertOnScreen(publish, publish.findViewById(R.id.btn_ok));

        // Too long for the limit: refused on the device, no sign asked for.
        int signs = calls.uploadSigns.size();
        row(grid, 0).findViewById(R.id.iv_thumb).performClick();
        publish.findViewById(R.id.btn_ok).performClick();
        assertEquals(publish.getString(R.string.file_out_of_size), ShadowToast.getTextOfLatestToast());
        assertEquals(signs, calls.uploadSigns.size());

        row(grid, 1).findViewById(R.id.iv_thumb).performClick();
        publish.findViewById(R.id.btn_ok).performClick();
        TestApp.await(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals(publish.getString(R.string.publish_succese), ShadowToast.getTextOfLatestToast());
        List<CallState.Video> mine = calls.videosOf(me.userId);
        assertEquals(1, mine.size());
        assertEquals(CallState.STATUS_REVIEWING, mine.get(0).status);
        assertEquals(4096, server.state().files.get(mine.get(0).path).bytes.length);
    }

    /** 9.4: past the number of videos allowed, no new one can be added. */
    @Test
    public void uploadRefusedOverVideoCount() throws Exception {
        Account me = TestApp.signIn();
        for (int i = 0; i < calls.videoCount; i++) {
            assertNotNull(CallCommands.uploadAs(server, me, "v" + i + ".mp4", new byte[]{1}));
        }
        PengActivity page = pengPage();
        RecyclerView videos = page.findViewById(R.id.recycler_video);
        TestApp.await(() -> videos.getAdapter().getItemCount() == calls.videoCount);
        page.findViewById(R.id.rl_photo).performClick();
        assertEquals(page.getString(R.string.limit_video_erro), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** 9.5: the users waiting for calls, and calling one (straight to the call screen). */
    @Test
    public void waitingUsers_callOne() throws Exception {
        Account ray = otherUserWithVideo("Ray");
        Account me = TestApp.signIn();
        buyGold(me, 13);

        PengActivity page = pengPage();
        RecyclerView robe = page.findViewById(R.id.recyclerview);
        TestApp.await(() -> robe.getAdapter().getItemCount() > 0);
        TestApp.assertOnScreen(page, robe);
        TestApp.assertOnScreen(page, robe.getLayoutManager().findViewByPosition(0).findViewById(R.id.chat));
        View first = row(robe, 0);
        assertEquals("Ray", ((TextView) first.findViewById(R.id.nickname)).getText().toString());
        first.findViewById(R.id.chat).performClick();
        Intent call = nextScreen(page);
        assertEquals(CallV2Activity.class.getName(), call.getComponent().getClassName());
        assertEquals(2, call.getIntExtra("CallType", 0));
        CallState.Call record = calls.callsOf(me.userId).get(0);
        assertEquals(ray.userId, record.calleeId);
        assertEquals(4, record.source);
    }

    /** 9.6: playing a user's video. */
    @Test
    public void playVideo() throws Exception {
        Account ann = otherUserWithVideo("Ann");
        TestApp.signIn();
        CallState.Video video = calls.videosOf(ann.userId).get(0);
        JSONObject json = new JSONObject();
        json.put("videoId", video.videoId);
        json.put("url", video.url);
        json.put("status", video.status);
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("VideoBean", new Userinfo.VideoBean(json))).setup().visible().get();
        // The device makes the video surface.
        for (SurfaceHolder.Callback callback : shadowOf(play.videoView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(play.videoView.getHolder());
        }
        TestApp.await(() -> play.player != null && play.player.isPlaying());
        assertEquals(video.url, play.videoView.getTag());
    }

    /** 9.6: once the video plays, its cover fades out. */
    @Test
    public void playVideo_coverFadesOut() throws Exception {
        Account ann = otherUserWithVideo("Ann");
        TestApp.signIn();
        JSONObject json = new JSONObject();
        json.put("url", calls.videosOf(ann.userId).get(0).url);
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("VideoBean", new Userinfo.VideoBean(json))).setup().visible().get();
        for (SurfaceHolder.Callback callback : shadowOf(play.videoView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(play.videoView.getHolder());
        }
        TestApp.await(() -> play.player != null && play.player.isPlaying());
        idleFor(1);
        assertEquals(0f, play.thumbView.getAlpha(), 0f);
    }

    /** 9.7: an unverified user goes from the Peng page to verification. */
    @Test
    public void unverifiedUser_opensVerification() throws Exception {
        TestApp.signIn();
        PengActivity page = pengPage();
        page.findViewById(R.id.auth).performClick();
        assertEquals(AuthActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
