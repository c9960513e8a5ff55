/*
 * Further host-side Robolectric tests on QavHostActivity. Each test goes live through the same
 * cover, title and push steps and then checks one feature: the private-message popup, the periodic
 * audience and charm refresh, the contribution ranking dialog, and virtual viewers announced in
 * the room. listenAs joins a test account to the room's IM group and collects the raw JSON of
 * custom messages; any searches that list while it may still be growing. endRooms also clears
 * live.virtualViewers so a later test's room gets no seeded virtual viewer.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.await;
import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.adapter.ContributionAdapter;
import com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.fragment.WealthContributionRankFragment;
import com.lordenia.liveabroad.liveimsdk.ChatTestSupport;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.popupwindow.ConversationPopWindow;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.LiveState;

/**
 * Hosting a live room, jobs 5.7, 5.8, 5.11 and 5.12, driven from QavHostActivity
 * against the server replacement: private messages read while live, the audience and charm counters,
 * the host's own contribution ranking and the virtual audience the server hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHostMoreJobsTest {

    private AppServer server;
    private LiveState live;
    private Account me;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        live = server.state().area(LiveState.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        LocalNetwork.reset();
        me = TestApp.signIn();
    }

    @After
    public void endRooms() {
        // Cleared first, because virtualAudience seeds this server-wide list and a later room
        // would otherwise be handed the same virtual viewer.
        live.virtualViewers.clear();
        // A copy is iterated so endLive can change live.rooms during the loop.
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.viewers.clear();
                live.endLive(server.state(), r);
            }
        }
    }

    private static void answerWithPicture(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("a picture was asked for; " + ShadowToast.getTextOfLatestToast(), asked);
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty RESULT_OK intent; the activity reads the picture from the EXTRA_OUTPUT path it
        // asked for.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    /** As LiveHostJobsTest: cover photo, title, go live; the room is live once the push runs. */
    private QavHostActivity goLive(String title) throws Exception {
        QavHostActivity activity = Robolectric.buildActivity(QavHostActivity.class).setup().get();
        int files = server.state().files.size();
        activity.findViewById(R.id.ivAddCover).performClick();
        PopupWindow popup = field(activity, "coverPopup");
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        answerWithPicture(activity);
        // Second answer for the crop screen that follows the camera.
        answerWithPicture(activity);
        // Both the new server file and uploadedImagePath must be present, or the go-live press
        // would stop at the cover prompt.
        await(() -> server.state().files.size() > files && field(activity, "uploadedImagePath") != null);
        // This press moves from the cover step to the title step; the next one, with the title,
        // starts the live.
        activity.findViewById(R.id.bt_golive).performClick();
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        activity.findViewById(R.id.bt_golive).performClick();
        await(() -> activity.findViewById(R.id.rl_living).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Custom room messages (as JSON text) that reach a group member. */
    private static List<String> listenAs(Account member, String groupId) {
        // Joins before listening, so group broadcasts addressed to groupId are delivered to this
        // member. The returned list keeps filling as messages arrive, so callers poll it with
        // await.
        LocalNetwork.joinGroup(String.valueOf(member.userId), groupId);
        List<String> got = new ArrayList<>();
        LocalNetwork.addMessageListener(String.valueOf(member.userId), msgs -> {
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    if (msg.getElement(i) instanceof TIMCustomElem) {
                        got.add(new String(((TIMCustomElem) msg.getElement(i)).getData(), StandardCharsets.UTF_8));
                    }
                }
            }
            return false;
        });
        return got;
    }

    private static boolean any(List<String> messages, String... parts) {
        // A copy of the list is scanned because the listener may still be appending to it.
        for (String m : new ArrayList<>(messages)) {
            boolean all = true;
            for (String p : parts) {
                // A message matches only if it contains every part. For example,
                // "\"custom_msg_usercount\":2" together with "\"custom_msg_host_meili\":77" needs
                // one message carrying both. With no parts at all, any message matches.
                all &= m.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void privateMessageWhileLive_opensTheChatFromTheConversationPopup() throws Exception {
        QavHostActivity activity = goLive("Msg");
        Account friend = ChatTestSupport.user("Fay");
        activity.findViewById(R.id.flIMMessage).performClick();
        // The popup object is created by the click, so the test waits for the field before reading
        // it.
        await(() -> field(activity, "imMessagePopup") != null);
        ConversationPopWindow popup = field(activity, "imMessagePopup");
        assertTrue(popup.isShowing());

        ChatTestSupport.send(friend, me, "are you live?");
        await(() -> !popup.getConversations().isEmpty());
        RecyclerView list = popup.getContentView().findViewById(R.id.rvConversation);
        // Gives the popup's list a size by hand so its layout manager creates row views; without a
        // layout, findViewByPosition(0) finds no row.
        list.measure(0, 0);
        list.layout(0, 0, 600, 900);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        assertEquals("are you live?", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // The IM side kept the message for the host.
        assertEquals("are you live?", ChatTestSupport.text(ChatTestSupport.messages(me, friend).get(0)));

        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // Skips other started activities until the ChatActivity intent; its "userName" extra is
        // the friend's user id as text.
        while (chat != null && !ChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
            chat = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the chat opened", chat);
        assertEquals(String.valueOf(friend.userId), chat.getStringExtra("userName"));
        // Opening the chat also dismisses the conversation popup.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void countersRefresh_every10s_fromTheServersAudienceAndCharm() throws Exception {
        QavHostActivity activity = goLive("Count");
        LiveState.Room room = live.openRoomOf(me.userId);
        Account viewer = server.state().newAccount();
        Account other = server.state().newAccount();
        // Two viewers are added directly to the server room, and the host's diamond is set to 77,
        // so the refresh should report 2 and 77.
        room.viewers.add(viewer.userId);
        room.viewers.add(other.userId);
        me.diamond = 77;
        List<String> atViewer = listenAs(viewer, room.groupId);

        // Advances the main looper by 10 seconds so the periodic refresh runs. It broadcasts the
        // count and charm to the room and writes the same values to membersNum and meiliNum.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> any(atViewer, "\"custom_msg_usercount\":2", "\"custom_msg_host_meili\":77"));
        await(() -> "2".contentEquals(((TextView) activity.findViewById(R.id.membersNum)).getText())
                && "77".contentEquals(((TextView) activity.findViewById(R.id.meiliNum)).getText()));
    }

    @Test
    public void contributionRank_listsTheHostsGiversByGold() throws Exception {
        QavHostActivity activity = goLive("Rank");
        Account small = ChatTestSupport.user("Sam");
        Account big = ChatTestSupport.user("Bea");
        // The last argument is the gold counted in the ranking. Sam gives 10 and Bea 999 to this
        // host; the 5000 from Sam goes to another account and must not appear.
        live.giftSent(small.userId, me.userId, 1, 1, 10);
        live.giftSent(big.userId, me.userId, 7, 1, 999);
        live.giftSent(small.userId, server.state().newAccount().userId, 8, 1, 5000);

        // The dialog and its WealthContributionRankFragment page load after the click, so both are
        // found by polling the fragment managers.
        activity.findViewById(R.id.tvContributionRank).performClick();
        LiveRoomContributionRankDialog[] dialog = new LiveRoomContributionRankDialog[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveRoomContributionRankDialog && f.getView() != null) {
                    dialog[0] = (LiveRoomContributionRankDialog) f;
                }
            }
            return dialog[0] != null;
        });
        WealthContributionRankFragment[] page = new WealthContributionRankFragment[1];
        await(() -> {
            for (Fragment f : dialog[0].getChildFragmentManager().getFragments()) {
                if (f instanceof WealthContributionRankFragment && f.getView() != null) {
                    page[0] = (WealthContributionRankFragment) f;
                    ContributionAdapter adapter = field(page[0], "adapter");
                    // Waits until the adapter holds exactly the two givers, since its data arrives
                    // after the page's view exists.
                    if (adapter != null && adapter.getData().size() == 2) {
                        return true;
                    }
                }
            }
            return false;
        });
        List<LiveRoomContribution> rows = ((ContributionAdapter) field(page[0], "adapter")).getData();
        // Rows are ordered by gold, highest first: Bea with 999 above Sam with 10.
        assertEquals("Bea", rows.get(0).getNick());
        assertEquals(999, rows.get(0).getScore());
        assertEquals("Sam", rows.get(1).getNick());
        assertEquals(10, rows.get(1).getScore());
        // The server kept both gifts to this host; the gift to another host is not in the host's ranking.
        int toMe = 0;
        // Counts server-side gifts whose anchorId is this host; the copy guards the loop against
        // concurrent additions.
        for (LiveState.Gift g : new ArrayList<>(live.gifts)) {
            toMe += g.anchorId == me.userId ? 1 : 0;
        }
        assertEquals(2, toMe);
    }

    @Test
    public void virtualAudience_fromTheServer_entersTheRoomOneByOne() throws Exception {
        Account ghost = ChatTestSupport.user("Gus");
        // Seeded before going live, so the server hands this account out as a virtual viewer for
        // the new room.
        live.virtualViewers.add(ghost.userId);
        QavHostActivity activity = goLive("Crowd");
        LiveState.Room room = live.openRoomOf(me.userId);
        Account viewer = server.state().newAccount();
        List<String> atViewer = listenAs(viewer, room.groupId);

        // Advances 60 seconds of looper time so the timer that lets virtual viewers enter one by
        // one can run.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        // The room broadcast must name the virtual viewer by nick and id together, and the host's
        // entry banner shows user_in_msg formatted with "Gus".
        await(() -> any(atViewer, "\"custom_virtual_usernick\":\"Gus\"", "\"custom_virtual_userid\":" + ghost.userId));
        assertEquals(String.format(activity.getString(R.string.user_in_msg), "Gus"),
                ((TextView) activity.findViewById(R.id.userInContent)).getText().toString());
        // virtualUsers is empty once every queued virtual viewer has entered.
        assertTrue(activity.virtualUsers.isEmpty());
        // The virtual viewer never joined the room on the server.
        assertTrue(!room.viewers.contains(ghost.userId));
    }
}
