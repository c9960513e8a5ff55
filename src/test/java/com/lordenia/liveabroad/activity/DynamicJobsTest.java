package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lordenia.liveabroad.activity.PostJobsSupport.host;
import static com.lordenia.liveabroad.activity.PostJobsSupport.nextStarted;
import static com.lordenia.liveabroad.activity.PostJobsSupport.row;
import static com.lordenia.liveabroad.activity.PostJobsSupport.shownDialog;
import static com.lordenia.liveabroad.activity.PostJobsSupport.text;
import static com.lordenia.liveabroad.activity.PostJobsSupport.titleButton;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.FragmentDialogTop;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.fragment.MainDongTaiFragment;
import com.lordenia.liveabroad.fragment.MainSecondNewFragment;
import com.lordenia.liveabroad.utils.MediaPickUtils;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.DiscoveryState;
import appserver.PostState;

/**
 * Posts (jobs 16.1–16.9) against the server replacement: publishing with an image from My posts,
 * the feed another user reads, a post's comments, commenting behind the comment price, deleting a
 * comment and a post, pinning a post for gold, and the poster's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DynamicJobsTest {

    private AppServer server;
    private PostState posts;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        posts = server.state().area(PostState.class);
        posts.commentPrice = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        posts.commentPrice = 0;
    }

    // ---------------------------------------------------------------- helpers

    /** Signs a user in the way the sign-in answer does, with the server's comment price in systemParam. */
    private Account signIn() throws Exception {
        Account account = TestApp.signIn();
        JSONObject user = new JSONObject(account.toUserJson().toJSONString());
        user.put("systemParam", new JSONObject().put("dynCommitPrice", posts.commentPrice));
        AppStatus.getDataManager().setUser(new User(user));
        return account;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.swipe_target);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.swipe_target);
    }

    private PostState.Post onlyPostOf(int userId) {
        PostState.Post found = null;
        synchronized (posts) {
            for (PostState.Post post : posts.posts.values()) {
                if (post.userId == userId) {
                    assertEquals("one post", null, found);
                    found = post;
                }
            }
        }
        assertNotNull(found);
        return found;
    }

    /** A post another user made (the server's own 5001 rule). */
    private PostState.Post serverPost(int userId, String content) {
        return posts.addPost(userId, content, "");
    }

    /** My posts → post button → publish screen, text typed and a picture picked from the album. */
    private MyDynamicActivity publishFromMyPosts(String content, boolean withPicture) throws Exception {
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        titleButton(mine).performClick();
        Intent open = nextStarted(mine);
        assertEquals(PublishDynamicActivity.class.getName(), open.getComponent().getClassName());
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class, open).setup().get();

        ((EditText) publish.findViewById(R.id.edittext)).setText(content);
        assertEquals(content.length() + "/50", ((TextView) publish.findViewById(R.id.texttips)).getText().toString());
        TestApp.assertOnScreen(publish, publish.findViewById(R.id.edittext));
        TestApp.assertOnScreen(publish, publish.findViewById(R.id.rl_photo));
        if (withPicture) {
            publish.findViewById(R.id.rl_photo).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(R.id.btn_tip).performClick();
            Intent album = nextStarted(publish);
            File picked = new File(publish.getCacheDir(), "beach.jpg");
            writePng(picked);
            ArrayList<Uri> selection = new ArrayList<>();
            selection.add(Uri.fromFile(picked));
            shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", selection));

            Intent crop = nextStarted(publish);
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            writePng(new File(MediaPickUtils.cameraUri.getPath()));
            int files = server.state().files.size();
            shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent());
            TestApp.await(() -> server.state().files.size() == files + 1);
            TestApp.await(() -> publish.imageUrl != null);
        }
        titleButton(publish).performClick();
        TestApp.await(publish::isFinishing);
        assertEquals(getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        return mine;
    }

    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3399ff);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private DynamicDetailActivity openDetail(DynamicBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("DynamicBean", bean);
        return Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
    }

    // ---------------------------------------------------------------- jobs

    /** 16.8 + 16.1 + 16.2 + 16.3: one user publishes with a picture; another finds it in the feed and comments. */
    @Test
    public void postPublishedWithPicture_isInAnotherUsersFeed_andGetsTheirComment() throws Exception {
        Account author = signIn();
        author.profile.put("appearance", "Tall");
        author.profile.put("treasureTag", "Tall");
        publishFromMyPosts("Sunset at the beach", true);
        PostState.Post post = onlyPostOf(author.userId);
        assertEquals("Sunset at the beach", post.content);
        assertEquals(103, server.state().files.get(post.imgPath).command);

        Account reader = signIn();
        MainDongTaiFragment feed = host(new MainDongTaiFragment());
        RecyclerView list = list(feed);
        TestApp.await(() -> list.getAdapter().getItemCount() > 0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount() && position < 0; i++) {
            if (text(row(list, i), R.id.sign).equals("Sunset at the beach")) {
                position = i;
            }
        }
        assertTrue("the reader's feed shows the post", position >= 0);
        View shown = row(list, position);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.photo).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tvReport).getVisibility());

        shown.findViewById(R.id.content).performClick();
        Intent open = nextStarted(feed.getActivity());
        assertEquals(DynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 1);
        View header = row(list(detail), 0);
        assertEquals("the author's one tag", "Tall", text(header, R.id.appearance));
        assertEquals(View.GONE, header.findViewById(R.id.appearance1).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.appearance2).getVisibility());
        TestApp.assertOnScreen(detail, detail.findViewById(R.id.edittext));
        TestApp.assertOnScreen(detail, detail.findViewById(R.id.bt_send));

        ((EditText) detail.findViewById(R.id.edittext)).setText("Beautiful!");
        detail.findViewById(R.id.bt_send).performClick();
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 2);
        assertEquals(getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        String line = text(row(list(detail), 1), R.id.txt);
        assertTrue(line, line.endsWith(":Beautiful!"));
        assertEquals(1, post.comments.size());
        assertEquals(reader.userId, post.comments.get(0).userId);
    }

    /** 16.1 toggle: the second list holds only the posts of users the reader follows; sex and distance filter authors. */
    @Test
    public void feedToggle_followedUsersOnly_andSexAndDistanceFilters() throws Exception {
        Account followed = signIn();
        followed.profile.put("sex", 1);
        serverPost(followed.userId, "From a friend");
        Account stranger = signIn();
        stranger.profile.put("sex", 2);
        serverPost(stranger.userId, "From a stranger");
        Account reader = signIn();
        PostJobsSupport.send(3000, new JSONObject().put("userIdTo", followed.userId).put("watchAction", 1));

        MainDongTaiFragment feed = host(new MainDongTaiFragment());
        RecyclerView list = list(feed);
        TestApp.await(() -> list.getAdapter().getItemCount() >= 2);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            all.add(text(row(list, i), R.id.sign));
        }
        assertTrue("newest first: " + all, all.indexOf("From a stranger") >= 0 && all.indexOf("From a stranger") < all.indexOf("From a friend"));

        feed.getView().findViewById(R.id.select).performClick();
        assertTrue(feed.getView().findViewById(R.id.iv_select).isSelected());
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("From a friend", text(row(list, 0), R.id.sign));

        // the search filter's sex: only authors of that sex
        AppStatus.getDeviceTokenStore().setScreenSex(2);
        try {
            feed.getView().findViewById(R.id.select).performClick();
            TestApp.await(() -> list.getAdapter().getItemCount() >= 1 && text(row(list, 0), R.id.sign).equals("From a stranger"));
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                assertTrue(!text(row(list, i), R.id.sign).equals("From a friend"));
            }
        } finally {
            AppStatus.getDeviceTokenStore().setScreenSex(-1);
        }

        // the search filter's distance (km): only authors whose reported place is that near
        DiscoveryState places = server.state().area(DiscoveryState.class);
        places.locations.put(reader.userId, new double[]{48.8566, 2.3522});
        places.locations.put(followed.userId, new double[]{48.8566, 2.3822});
        places.locations.put(stranger.userId, new double[]{48.8566, 2.6522});
        AppStatus.getDeviceTokenStore().setMaxDistance(5);
        try {
            feed.onRefresh();
            TestApp.await(() -> list.getAdapter().getItemCount() >= 1 && text(row(list, 0), R.id.sign).equals("From a friend"));
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("2KM", text(row(list, 0), R.id.distance));
        } finally {
            AppStatus.getDeviceTokenStore().setMaxDistance(100);
        }
    }

    /** 16.3 gate: a comment on someone else's post costs gold; a user without it is sent to buy gold, with it pays. */
    @Test
    public void commentOnOthersPost_withoutGoldForThePrice_goesToBuyGold() throws Exception {
        posts.commentPrice = 10;
        Account author = signIn();
        PostState.Post post = serverPost(author.userId, "Who wants to talk?");
        Account reader = signIn();
        assertEquals(0, reader.gold);

        DynamicBean bean = feedBean(post.id);
        DynamicDetailActivity detail = openDetail(bean);
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 1);
        String hint = ((EditText) detail.findViewById(R.id.edittext)).getHint().toString();
        assertTrue(hint, hint.contains("10"));

        ((EditText) detail.findViewById(R.id.edittext)).setText("Me!");
        detail.findViewById(R.id.bt_send).performClick();
        Intent next = nextStarted(detail);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("BuyGold"));
        assertEquals(0, post.comments.size());
        assertEquals(0, reader.gold);

        // after a paid gold purchase the comment goes through and costs its price
        PostJobsSupport.buyGold(reader, 11);
        AppStatus.getDataManager().setGold(reader.gold);
        int before = reader.gold;
        detail.findViewById(R.id.bt_send).performClick();
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 2);
        assertEquals(before - 10, reader.gold);
        assertEquals(before - 10, AppStatus.getDataManager().getGold());
        assertEquals(10, post.comments.get(0).gold);
    }

    /** The feed bean of a post as the reader's feed gives it. */
    private DynamicBean feedBean(int postId) {
        MainSecondNewFragment feed = new MainSecondNewFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        feed.setArguments(args);
        host(feed);
        feed.setUserVisibleHint(true);
        RecyclerView list = list(feed);
        TestApp.await(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            row(list, i).findViewById(R.id.content).performClick();
            Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
            DynamicBean bean = (DynamicBean) open.getSerializableExtra("DynamicBean");
            if (bean.getId() == postId) {
                return bean;
            }
        }
        throw new AssertionError("post " + postId + " not in the feed");
    }

    /** 16.3/16.4 rules: an empty comment is not sent; on one's own post it is free; cancelling a delete keeps it. */
    @Test
    public void comment_emptyRefused_ownPostFree_cancelledDeleteKeepsIt() throws Exception {
        posts.commentPrice = 10;
        Account author = signIn();
        PostState.Post post = serverPost(author.userId, "My day");
        DynamicDetailActivity detail = openDetail(feedBean(post.id));
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 1);
        assertEquals(" ", ((EditText) detail.findViewById(R.id.edittext)).getHint().toString());

        ((EditText) detail.findViewById(R.id.edittext)).setText("   ");
        detail.findViewById(R.id.bt_send).performClick();
        assertEquals(getString(R.string.speech_cant_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.edittext)).setText("Thanks all");
        detail.findViewById(R.id.bt_send).performClick();
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 2);
        assertEquals(0, post.comments.get(0).gold);

        row(list(detail), 1).findViewById(R.id.txt).performClick();
        NotifyDialog confirm = shownDialog(detail.getSupportFragmentManager(), NotifyDialog.class);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, post.comments.size());
    }

    /** 16.4: the author of a comment deletes it after confirming. */
    @Test
    public void deleteOwnComment_afterConfirm() throws Exception {
        Account author = signIn();
        PostState.Post post = serverPost(author.userId, "Rainy");
        Account reader = signIn();
        DynamicDetailActivity detail = openDetail(feedBean(post.id));
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 1);
        ((EditText) detail.findViewById(R.id.edittext)).setText("Stay dry");
        detail.findViewById(R.id.bt_send).performClick();
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 2);

        row(list(detail), 1).findViewById(R.id.txt).performClick();
        NotifyDialog confirm = shownDialog(detail.getSupportFragmentManager(), NotifyDialog.class);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 1);
        assertEquals(getString(R.string.delete_comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, post.comments.size());
    }

    /** 16.5: pinning asks the prices; the server refuses gold the user does not have (then buy gold), and pins with bought gold. */
    @Test
    public void pinPost_withoutTheGold_isRefusedAndOffersGold() throws Exception {
        Account author = signIn();
        PostState.Post post = serverPost(author.userId, "Pin me");
        MainDongTaiFragment feed = host(new MainDongTaiFragment());
        RecyclerView list = list(feed);
        TestApp.await(() -> list.getAdapter().getItemCount() > 0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount() && position < 0; i++) {
            if (text(row(list, i), R.id.sign).equals("Pin me")) {
                position = i;
            }
        }
        row(list, position).findViewById(R.id.tv_zan).performClick();
        FragmentDialogTop top = shownDialog(feed.getFragmentManager(), FragmentDialogTop.class);
        View prices = top.getView();
        assertEquals("1" + getString(R.string.day), text(prices, R.id.tv_day1));
        prices.findViewById(R.id.ll_item2).performClick();
        prices.findViewById(R.id.bt_pay).performClick();
        Intent next = nextStarted(feed.getActivity());
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("BuyGold"));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertEquals(0, author.gold);
        assertTrue("the dialog stays open", top.isAdded());
        assertTrue(server.state().area(appserver.ChatState.class).pins.isEmpty());

        // with gold from a paid purchase the pin goes through: 3 days for 270, the post comes first
        PostJobsSupport.buyGold(author, 12);
        int before = author.gold;
        prices.findViewById(R.id.bt_pay).performClick();
        TestApp.await(() -> !top.isAdded());
        assertEquals(before - 270, author.gold);
        assertEquals(author.gold, AppStatus.getDataManager().getGold());
        TestApp.await(() -> getString(R.string.dynamic_top_success).equals(ShadowToast.getTextOfLatestToast()));
        TestApp.await(() -> row(list, 0).findViewById(R.id.iv_top).getVisibility() == View.VISIBLE);
        assertEquals("Pin me", text(row(list, 0), R.id.sign));
    }

    /** 16.6 + 16.7: my posts list, and deleting one after confirming. */
    @Test
    public void myPosts_listAndDelete() throws Exception {
        Account me = signIn();
        MyDynamicActivity mine = publishFromMyPosts("First post", false);
        shadowOf(mine).receiveResult(new Intent(mine, PublishDynamicActivity.class), Activity.RESULT_OK, null);
        RecyclerView list = list(mine);
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("First post", text(row, R.id.sign));
        TestApp.assertOnScreen(mine, row.findViewById(R.id.sign));
        assertEquals(getString(R.string.dynamic_auth_pass), text(row, R.id.statu));
        for (int unfilled : new int[]{R.id.comment1, R.id.comment2, R.id.hint}) {
            assertEquals("no comment previews in My posts", View.GONE, row.findViewById(unfilled).getVisibility());
        }

        row.findViewById(R.id.delete).performClick();
        NotifyDialog confirm = shownDialog(mine.getSupportFragmentManager(), NotifyDialog.class);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> getString(R.string.dynamic_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (posts) {
            for (PostState.Post post : posts.posts.values()) {
                assertTrue(post.userId != me.userId);
            }
        }
    }

    /** 16.6: a post older than thirty days shows its date in My posts. */
    @Test
    public void myPosts_postOlderThanAMonth_showsItsDate() throws Exception {
        Account me = signIn();
        posts.clock = java.time.Clock.offset(java.time.Clock.systemDefaultZone(), java.time.Duration.ofDays(-40));
        PostState.Post post;
        try {
            post = serverPost(me.userId, "Long ago");
        } finally {
            posts.clock = java.time.Clock.systemDefaultZone();
        }
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        RecyclerView list = list(mine);
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(post.createTime * 1000)),
                text(row(list, 0), R.id.time));
    }

    /** 16.8 rule: a post with neither text nor picture is not sent. */
    @Test
    public void publish_emptyPostRefused() throws Exception {
        Account me = signIn();
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        titleButton(publish).performClick();
        assertEquals(getString(R.string.publish_dynamic_erro), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        synchronized (posts) {
            for (PostState.Post post : posts.posts.values()) {
                assertTrue(post.userId != me.userId);
            }
        }
    }

    /** 16.9: the poster's avatar in a post opens their profile. */
    @Test
    public void postersAvatar_opensTheirProfile() throws Exception {
        Account author = signIn();
        PostState.Post post = serverPost(author.userId, "Hello");
        signIn();
        DynamicDetailActivity detail = openDetail(feedBean(post.id));
        TestApp.await(() -> list(detail).getAdapter().getItemCount() == 1);
        row(list(detail), 0).findViewById(R.id.roundimg).performClick();
        Intent next = nextStarted(detail);
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(author.userId, next.getIntExtra("id", 0));
    }
}
