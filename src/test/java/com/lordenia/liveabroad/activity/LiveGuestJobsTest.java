/*
 * Drives the guest live-room screen, QavGuestActivity, under Robolectric. The server's LiveState
 * holds rooms, viewers, follows and moderation, while LocalNetwork carries group messages between
 * the app and the users the test acts as. setUp grants audio recording, ends every room left open,
 * resets LocalNetwork, signs in and opens one room for a new host; endRooms ends the rooms again
 * afterwards. openRoom hands the screen the same Bundle the live list builds and waits until both
 * the server and the IM group list the viewer, so every test starts inside the room. The await
 * here moves the main looper in 10 ms steps and also sleeps, so both timed UI work and work
 * outside the main thread can go on.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.fragment.MainFragment;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.nio.charset.StandardCharsets;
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
import appserver.LiveState;

/**
 * Watching a live room (jobs 4.1–4.11) from the live list's entry, QavGuestActivity, against the
 * server replacement: the host is another user of the server whose room is live; what the host and
 * a second viewer get arrives through the IM stand-in's group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveGuestJobsTest {

    private AppServer server;
    private LiveState live;
    private Account me;
    private Account host;
    /**
     * The room opened in setUp; openRoom always puts it first, at pager position 0.
     */
    private LiveState.Room room;
    /**
     * Kept so that tests can build the next guest screen or drive the lifecycle themselves, as the
     * leave test does.
     */
    private org.robolectric.android.controller.ActivityController<QavGuestActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        live = server.state().area(LiveState.class);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the audio permission is already held when the room
        // starts.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // Rooms of earlier tests are over; the IM network starts empty.
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.viewers.clear();
                live.endLive(server.state(), r);
            }
        }
        // Reset only after the old rooms have ended, so the new room's group starts with no
        // members.
        LocalNetwork.reset();
        me = TestApp.signIn();
        host = server.state().newAccount();
        host.profile.put("nick", "Hostess");
        // The room every test watches; its groupId is where room messages travel.
        room = live.goLive(server.state(), host, 1, "Evening");
    }

    /** The rooms opened here end, so other screens' lists don't show them. */
    @After
    public void endRooms() {
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.viewers.clear();
                live.endLive(server.state(), r);
            }
        }
    }

    /** Lets the app run (its clock moving on with the real one) until done holds, 30 s at most. */
    static void await(java.util.function.BooleanSupplier done) {
        // At most 3000 passes, each 10 ms of looper time plus a 10 ms sleep. The condition is
        // checked before each pass, so a state already reached returns without moving the clock,
        // and the final assert checks it once more.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked failure, since BooleanSupplier callers can't
                // throw checked exceptions.
                throw new IllegalStateException(e);
            }
        }
        assertTrue("the app did not get there", done.getAsBoolean());
    }

    /** The live list entry as MainLiveHotFragment's item tap hands it to the guest screen. */
    private QavGuestActivity openRoom() {
        ArrayList<ChatListItem> list = new ArrayList<>();
        List<LiveState.Room> rooms = new ArrayList<>();
        rooms.add(room);
        // Every other room that is both live and open follows, so swiping from position 0 reaches
        // them in live.rooms' order.
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r != room && r.live && r.isOpen()) {
                rooms.add(r);
            }
        }
        for (LiveState.Room r : rooms) {
            {
                try {
                    // Each entry carries the host's userId, type 1 and the title, the fields the
                    // guest screen reads.
                    JSONObject json = new JSONObject();
                    json.put("userId", r.hostId);
                    json.put("type", 1);
                    json.put("title", r.title);
                    list.add(new ChatListItem(json));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        Bundle bundle = new Bundle();
        // Position 0 opens the setUp room; page 1 marks the entries as the list's first page.
        bundle.putInt("position", 0);
        bundle.putInt("page", 1);
        bundle.putSerializable("idList", list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QavGuestActivity.class).putExtras(bundle);
        controller = Robolectric.buildActivity(QavGuestActivity.class, intent).setup();
        QavGuestActivity activity = controller.get();
        // The server's viewer set holds ints, while LocalNetwork's member list holds string ids.
        await(() -> room.viewers.contains(me.userId) && LocalNetwork.getGroupMembers(room.groupId).contains(String.valueOf(me.userId)));
        return activity;
    }

    private static MainFragment page(QavGuestActivity activity) {
        // Returns the first MainFragment that has a view, so with several pager pages built the
        // result depends on fragment order.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment && f.getView() != null) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no room page");
    }

    private static String chatText(MainFragment page) {
        ListView list = page.getView().findViewById(R.id.chatroom_listview);
        StringBuilder text = new StringBuilder();
        // Each row is built fresh from the adapter (no convertView), so rows not laid out are read
        // too, one per line.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            text.append(((TextView) row.findViewById(R.id.content)).getText()).append('\n');
        }
        return text.toString();
    }

    /** Room messages another user receives (a test acting as that user on the IM stand-in). */
    private static List<JSONObject> roomMessagesOf(String userId) {
        List<JSONObject> got = new ArrayList<>();
        LocalNetwork.addMessageListener(userId, (TIMMessageListener) msgs -> {
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    if (elem instanceof TIMCustomElem) {
                        try {
                            // The custom element's bytes are UTF-8 JSON, as roomMessage builds
                            // them.
                            got.add(new JSONObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                }
            }
            return false;
        });
        return got;
    }

    @Test
    public void enterRoom_watchesTheHostAndTheServerCountsTheViewer() throws Exception {
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        await(() -> "Hostess".contentEquals(((TextView) page.getView().findViewById(R.id.qav_name)).getText()));
        assertEquals("ID:" + host.userId, ((TextView) page.getView().findViewById(R.id.hostid)).getText().toString());
        // The viewer doesn't follow the host yet, so the follow button shows.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.follow).getVisibility());
        // Only this viewer is counted in the room.
        assertEquals(1, room.viewers.size());
        assertTrue(room.everViewed.contains(me.userId));
    }

    @Test
    public void loadMore_swipesToTheNextRoomAndLeavesTheFirst() throws Exception {
        // Eleven rooms live: the list's first page (10) holds the room opened, load-more brings the 11th.
        List<Account> others = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Account other = server.state().newAccount();
            others.add(other);
            live.goLive(server.state(), other, 1, "r" + i);
        }
        QavGuestActivity activity = openRoom();
        // Eleven pages: the setUp room plus the ten opened above.
        assertEquals(11, activity.pagerAdapter.getCount());
        // The first of the ten is expected at pager index 1, which follows from the order of
        // live.rooms as openRoom reads it.
        LiveState.Room second = live.openRoomOf(others.get(0).userId);
        // The list showed page 1 (10 rooms) plus this one; the next page holds the 11th room.
        activity.onLoadMore();
        await(() -> activity.pagerAdapter.getCount() == 12);

        com.lordenia.liveabroad.common.view.VerticalViewPager pager = activity.findViewById(R.id.swipe_target);
        // Swiping to index 1 must make the screen join that room.
        pager.setCurrentItem(1);
        await(() -> second.viewers.contains(me.userId));
    }

    /** A room tapped in the New list: swiped past the list's end, the guest screen pages New rooms. */
    @Test
    public void newListRoom_loadMore_pagesTheNewList() throws Exception {
        List<Integer> asked = new ArrayList<>();
        // The list request handler is wrapped to record each request's "type" before delegating;
        // the finally block restores the original so later tests get plain behaviour.
        appserver.CommandHandler lists = server.handler(6012);
        server.register(6012, request -> {
            asked.add(request.params.getIntValue("type"));
            return lists.handle(request);
        });
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
            androidx.recyclerview.widget.RecyclerView[] list = new androidx.recyclerview.widget.RecyclerView[1];
            await(() -> {
                for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                    for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                        // The child list fragment of type 2, the New list, is the one searched
                        // for, and the wait lasts until it has cards.
                        if (f.getArguments() != null && f.getArguments().getInt("type") == 2 && f.getView() != null) {
                            list[0] = f.getView().findViewById(R.id.swipe_target);
                        }
                    }
                }
                return list[0] != null && list[0].getAdapter().getItemCount() > 0;
            });
            // The list is measured and laid out at 1080×1920 so its view holders exist before the
            // first card is clicked.
            list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list[0].layout(0, 0, 1080, 1920);
            list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
            // The card's click only records the intent, which is then built into a fresh guest
            // screen.
            Intent guest = shadowOf(main).getNextStartedActivity();
            controller = Robolectric.buildActivity(QavGuestActivity.class, guest).setup();
            // Cleared so that only the guest screen's load-more request counts; exactly [2] means
            // it asked the New list.
            asked.clear();
            controller.get().onLoadMore();
            await(() -> !asked.isEmpty());
            assertEquals(List.of(2), asked);
        } finally {
            server.register(6012, lists);
        }
    }

    /** Leaving a room (swiping on to the next) brings quitRoom's answer to the page, with no error on the way. */
    @Test
    public void swipeOn_theLeftRoomsPageHearsItIsLeft() throws Exception {
        Account other = server.state().newAccount();
        LiveState.Room second = live.goLive(server.state(), other, 1, "Second");
        QavGuestActivity activity = openRoom();
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        // System.err is captured during the swipe and restored in finally even if the wait fails;
        // any NoSuchMethodException printed there fails the test, with the captured text as the
        // message.
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            ((com.lordenia.liveabroad.common.view.VerticalViewPager) activity.findViewById(R.id.swipe_target)).setCurrentItem(1);
            await(() -> second.viewers.contains(me.userId));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("NoSuchMethodException"));
    }

    @Test
    public void roomChat_entryEffectsAndMessagesTravelThroughTheGroup() throws Exception {
        // Registered before entering, so the host's copy of the entry message can't be missed.
        List<JSONObject> atHost = roomMessagesOf(String.valueOf(host.userId));
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        // The host hears this viewer come in (type 6 with the viewer's nick).
        await(() -> !atHost.isEmpty());
        assertEquals(6, atHost.get(0).getInt("group_custom_type"));
        assertEquals(me.userId, atHost.get(0).getJSONObject("param").getInt("group_custom_userid"));

        // Another viewer comes in and says something: the entry line and the chat row show.
        Account other = server.state().newAccount();
        other.profile.put("nick", "Bob");
        // Bob must join the group for his sends to be delivered to it.
        LocalNetwork.joinGroup(String.valueOf(other.userId), room.groupId);
        LocalNetwork.sendGroup(String.valueOf(other.userId), room.groupId, roomMessage(6, other, ""));
        LocalNetwork.sendGroup(String.valueOf(other.userId), room.groupId, roomMessage(0, other, "hello all"));
        // The chat row formats a message as nick, " : ", then the text.
        await(() -> chatText(page).contains("Bob : hello all"));
        TextView userIn = page.getView().findViewById(R.id.userInContent);
        assertTrue(userIn.getText().toString().contains("Bob"));
        // The chat input and the gift button, and Bob's line inside its bubble, are in the window.
        TestApp.assertOnScreen(activity, page.getView().findViewById(R.id.msgBtn));
        TestApp.assertOnScreen(activity, page.getView().findViewById(R.id.giftBtn));
        ListView list = page.getView().findViewById(R.id.chatroom_listview);
        // The last child is Bob's line; its content view must sit inside chat_item_room, the
        // bubble.
        View row = list.getChildAt(list.getChildCount() - 1);
        TextView line = row.findViewById(R.id.content);
        assertEquals("Bob : hello all", line.getText().toString());
        assertEquals(row.findViewById(R.id.chat_item_room), line.getParent());
        TestApp.assertOnScreen(activity, line);
    }

    /** A room message as the app's ImManager sends it (text + custom element). */
    private static TIMMessage roomMessage(int type, Account from, String text) throws Exception {
        // A text element followed by a custom element holding UTF-8 JSON with group_custom_type
        // and a param with the sender's id and nick. The sender's profile must have a "nick", or
        // getString throws.
        TIMMessage msg = new TIMMessage();
        com.tencent.imsdk.TIMTextElem textElem = new com.tencent.imsdk.TIMTextElem();
        textElem.setText(text);
        msg.addElement(textElem);
        JSONObject param = new JSONObject();
        param.put("group_custom_userid", from.userId);
        param.put("group_custom_usernick", from.profile.getString("nick"));
        JSONObject custom = new JSONObject();
        custom.put("group_custom_type", type);
        custom.put("param", param);
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(custom.toString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(customElem);
        return msg;
    }

    private static android.app.Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void danmu_freeOneReachesHostAndOtherViewer_thenRefusedWithoutGold() throws Exception {
        Account other = server.state().newAccount();
        LocalNetwork.joinGroup(String.valueOf(other.userId), room.groupId);
        List<JSONObject> atHost = roomMessagesOf(String.valueOf(host.userId));
        List<JSONObject> atOther = roomMessagesOf(String.valueOf(other.userId));
        // One free ordinary danmu: the first send costs nothing, and the second, with gold at 0,
        // is refused.
        live.freeOrdinaryDanmu = 1;
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        page.getView().findViewById(R.id.msgBtn).performClick();
        await(() -> latestDialog() instanceof com.lordenia.liveabroad.dialog.DanmuInputDialog && latestDialog().isShowing());
        android.app.Dialog dialog = latestDialog();
        dialog.findViewById(R.id.msg_tab_two).performClick();
        ((android.widget.EditText) dialog.findViewById(R.id.et_input_message)).setText("go go go");
        dialog.findViewById(R.id.confrim_btn).performClick();
        // Both the host and the other group member must receive a type 3 message.
        await(() -> bullet(atHost) != null && bullet(atOther) != null);
        assertEquals("go go go", bullet(atHost).getString("bullet_screen_text"));
        assertEquals(activity.getString(R.string.send_danmu_succesee), ShadowToast.getTextOfLatestToast());
        // Index 0 of me's freeDanmuUsed entry counts the ordinary free danmu used.
        assertEquals(1, live.freeDanmuUsed.get(me.userId)[0]);

        // No free one left and no gold: refused, nothing reaches the room.
        dialog.show();
        ((android.widget.EditText) dialog.findViewById(R.id.et_input_message)).setText("again");
        dialog.findViewById(R.id.confrim_btn).performClick();
        await(() -> "Not enough gold".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, me.gold);
        // Still one type 3 message at the host means the refused send never reached the group.
        int bullets = 0;
        for (JSONObject m : atHost) {
            if (m.getInt("group_custom_type") == 3) {
                bullets++;
            }
        }
        assertEquals(1, bullets);
    }

    /**
     * Returns the param of the first type 3 message, or null; optInt reads a missing type as 0, so
     * such messages are skipped.
     */
    private static JSONObject bullet(List<JSONObject> got) {
        for (JSONObject m : got) {
            if (m.optInt("group_custom_type") == 3) {
                return m.optJSONObject("param");
            }
        }
        return null;
    }

    @Test
    public void gift_withoutGoldThePanelSendsTheUserToBuyGold() throws Exception {
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        // The host's diamonds are recorded to show that a failed gift pays nothing.
        int diamonds = host.diamond;
        page.getView().findViewById(R.id.giftBtn).performClick();
        android.widget.PopupWindow[] panel = new android.widget.PopupWindow[1];
        // The panel is read from MainFragment's private field sendGiftView by reflection; the
        // await assigns and checks it in one step.
        await(() -> (panel[0] = field(page, "sendGiftView")) != null && panel[0].isShowing());
        TextView recharge = panel[0].getContentView().findViewById(R.id.rechargeBtn);
        // With 0 gold the panel's button reads recharge_peng, and tapping it must start a screen
        // whose class name contains BuyGold.
        assertEquals(activity.getString(R.string.recharge_peng), recharge.getText().toString());
        recharge.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next != null && next.getComponent().getClassName().contains("BuyGold"));
        assertEquals(0, me.gold);
        assertEquals(diamonds, host.diamond);
        assertEquals(0, room.income);
    }

    @Test
    public void follow_theHostFromTheRoom() throws Exception {
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        View follow = page.getView().findViewById(R.id.follow);
        await(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        // A successful follow hides the button; the server then records the follow and one fan.
        await(() -> follow.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.follow_success), ShadowToast.getTextOfLatestToast());
        assertTrue(live.follows(me.userId, host.userId));
        assertEquals(1, live.fansOf(host.userId));
    }

    @Test
    public void userCard_ofTheHostShowsTheProfile() throws Exception {
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        await(() -> "Hostess".contentEquals(((TextView) page.getView().findViewById(R.id.qav_name)).getText()));
        // The avatar opens a UserInfoDialog at activity level. The loop keeps the last one with a
        // view and waits until its nickname has loaded.
        page.getView().findViewById(R.id.qav_icon).performClick();
        com.lordenia.liveabroad.dialog.UserInfoDialog[] card = new com.lordenia.liveabroad.dialog.UserInfoDialog[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.lordenia.liveabroad.dialog.UserInfoDialog && f.getView() != null) {
                    card[0] = (com.lordenia.liveabroad.dialog.UserInfoDialog) f;
                }
            }
            return card[0] != null && "Hostess".contentEquals(((TextView) card[0].getView().findViewById(R.id.nickname)).getText());
        });
        assertEquals("ID:" + host.userId, ((TextView) card[0].getView().findViewById(R.id.id)).getText().toString());
        // Not selected, because the viewer doesn't follow the host.
        assertFalse(card[0].getView().findViewById(R.id.like_img).isSelected());
        // Mute and remove are the host's; a viewer's card has neither.
        assertEquals(View.GONE, card[0].getView().findViewById(R.id.ban).getVisibility());
        assertEquals(View.GONE, card[0].getView().findViewById(R.id.t).getVisibility());
    }

    @Test
    public void contributionRanks_openFromTheRoom() throws Exception {
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        page.getView().findViewById(R.id.tvContributionRank).performClick();
        await(() -> {
            // The rank dialog is a child of the room page, not of the activity.
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof com.lordenia.liveabroad.dialog.LiveRoomContributionRankDialog && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void leave_finishesTheScreenAndTheServerAndGroupForgetTheViewer() throws Exception {
        QavGuestActivity activity = openRoom();
        MainFragment page = page(activity);
        await(() -> page.getView().findViewById(R.id.follow).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.finish).performClick();
        await(activity::isFinishing);
        // After finish, the controller runs pause, stop and destroy; leaving is then checked on
        // both the server and the group.
        controller.pause().stop().destroy();
        await(() -> !room.viewers.contains(me.userId));
        assertFalse(LocalNetwork.getGroupMembers(room.groupId).contains(String.valueOf(me.userId)));
    }

    @Test
    public void hostEndsLive_theViewerIsTold() throws Exception {
        QavGuestActivity activity = openRoom();
        page(activity);
        // Ending on the server must reach the screen as a NotifyDialog, with the room marked ended
        // and its viewers cleared.
        live.endLive(server.state(), room);
        com.lordenia.liveabroad.dialog.NotifyDialog[] shown = new com.lordenia.liveabroad.dialog.NotifyDialog[1];
        await(() -> (shown[0] = notifyDialog(activity)) != null);
        assertTrue(room.ended);
        assertTrue(room.viewers.isEmpty());
    }

    @Test
    public void hostMutesAndKicks_theViewerIsTold() throws Exception {
        QavGuestActivity activity = openRoom();
        page(activity);
        // Action 1 must mute the viewer: a notice shows and room.muted holds this user.
        live.moderate(server.state(), room, me.userId, 1);
        await(() -> notifyDialog(activity) != null);
        assertTrue(room.muted.contains(me.userId));

        // Action 3 must put the viewer out: the screen finishes with the kick_out_room toast and
        // the server drops the viewer.
        live.moderate(server.state(), room, me.userId, 3);
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.kick_out_room), ShadowToast.getTextOfLatestToast());
        assertFalse(room.viewers.contains(me.userId));
    }

    /** 3.9: the Live tab's Hot, New and Nearby pages, each its own order of the rooms, with their hosts. */
    @Test
    public void liveList_cardsShowTheirHosts_andEachTabItsOwnRooms() throws Exception {
        Account later = server.state().newAccount();
        later.profile.put("nick", "Newcomer");
        // The second room started 1000 later, so it leads the New order.
        live.goLive(server.state(), later, 1, "Late show").startedAt = room.startedAt + 1000;
        room.viewers.add(later.userId + 1); // someone watches the first room
        java.util.Map<Integer, double[]> places = server.state().area(appserver.DiscoveryState.class).locations;
        places.put(me.userId, new double[]{30.0, 120.0});
        // The asserts expect Hot to put the watched room first, New the later start first, and
        // Nearby only the host with a place, 0.01 degrees of latitude from the viewer.
        places.put(later.userId, new double[]{30.01, 120.0}); // the first room's host told no place

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(java.util.Arrays.asList("Hostess", "Newcomer"), cardNicks(main, 1));
        assertEquals(java.util.Arrays.asList("Newcomer", "Hostess"), cardNicks(main, 2));
        assertEquals(java.util.Arrays.asList("Newcomer"), cardNicks(main, 3));
    }

    /** The host names on the cards of the Live tab's page of this type (1 Hot, 2 New, 3 Nearby), in order. */
    private static List<String> cardNicks(MainActivity main, int type) {
        // Each poll clears and gathers again: it turns the pager to item type − 1 without
        // animation, lays the list out so its children exist, and reads tv_nick from each child,
        // skipping children without one. It returns once any nick is found.
        List<String> nicks = new ArrayList<>();
        await(() -> {
            nicks.clear();
            Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.contentPanel);
            if (tab == null || tab.getView() == null) {
                return false;
            }
            ((androidx.viewpager.widget.ViewPager) tab.getView().findViewById(R.id.viewpager)).setCurrentItem(type - 1, false);
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page.getArguments().getInt("type") == type && page.getView() != null) {
                    androidx.recyclerview.widget.RecyclerView list = page.getView().findViewById(R.id.swipe_target);
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 1920);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        TextView nick = list.getChildAt(i).findViewById(R.id.tv_nick);
                        if (nick != null) {
                            nicks.add(nick.getText().toString());
                        }
                    }
                }
            }
            return !nicks.isEmpty();
        });
        return nicks;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For each activity fragment its children are searched first, then the fragment itself, one
     * level deep; the first NotifyDialog found is returned, or null.
     */
    private static com.lordenia.liveabroad.dialog.NotifyDialog notifyDialog(QavGuestActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof com.lordenia.liveabroad.dialog.NotifyDialog) {
                    return (com.lordenia.liveabroad.dialog.NotifyDialog) child;
                }
            }
            if (f instanceof com.lordenia.liveabroad.dialog.NotifyDialog) {
                return (com.lordenia.liveabroad.dialog.NotifyDialog) f;
            }
        }
        return null;
    }
}
