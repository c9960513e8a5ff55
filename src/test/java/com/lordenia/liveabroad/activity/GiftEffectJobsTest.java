/*
 * Puts a viewer into a live room and has them send one gift twice, then checks three results. A
 * second account joins the room's group directly and records its messages, so it sees what the
 * room broadcasts. The viewer's own page must load the gift's animation into its gift view, and
 * the server accounts must show the spending. openRoom opens the room activity the way a room list
 * would and waits until the server and the group both hold the viewer. page() finds the live room
 * fragment, and gifts() filters the recorded messages. Rooms are ended before and after each test
 * so each one starts with no open room.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.fragment.MainFragment;
import com.lordenia.liveabroad.liveimsdk.ChatTestSupport;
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
import org.robolectric.RuntimeEnvironment;

import appserver.Account;
import appserver.AppServer;
import appserver.LiveState;

/**
 * Gift animations (job 11.2): a viewer in a live room sends a gift from the room's gift panel; the
 * server's room hook (7001 type 5) shows it in the room (group message type 1) and the room page
 * plays the gift's animation through core.GiftEffect.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftEffectJobsTest {

    private AppServer server;
    private LiveState live;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        live = server.state().area(LiveState.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // endRooms runs here as well as after the test, so a room left open before this class
        // starts is ended first.
        endRooms();
        LocalNetwork.reset();
    }

    @After
    public void endRooms() {
        // Iterates over a copy of the rooms, so ending a room cannot disturb the loop even if
        // endLive changes the map.
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.viewers.clear();
                live.endLive(server.state(), r);
            }
        }
    }

    @Test
    public void giftInLiveRoom_playsItsAnimationForViewersAndTheHostEarns() throws Exception {
        Account me = TestApp.signIn();
        me.profile.put("nick", "Giver");
        // The viewer buys gold first, and the balance before any gift is kept so the cost can be
        // worked out later.
        ChatTestSupport.buyGold(me);
        int goldBefore = me.gold;
        Account host = server.state().newAccount();
        host.profile.put("nick", "Hostess");
        LiveState.Room room = live.goLive(server.state(), host, 1, "Evening");
        Account other = server.state().newAccount();
        // The second account joins the room group directly instead of opening the room, which is
        // enough to receive what the room broadcasts.
        LocalNetwork.joinGroup(String.valueOf(other.userId), room.groupId);
        List<JSONObject> atOther = roomMessagesOf(String.valueOf(other.userId));
        // The host's diamonds are recorded before any gift so the earning can be checked as a
        // difference.
        int diamonds = host.diamond;

        QavGuestActivity activity = openRoom(room, me);
        MainFragment page = page(activity);
        ImageView effect = page.getView().findViewById(R.id.ivGiftContent);
        // The gift view starts hidden with no tag, so a tag found later can only come from the
        // gift being played.
        effect.setVisibility(View.GONE);
        assertEquals(null, effect.getTag());

        // The panel's first gift (Rose, 10 gold), sent twice with the panel's send button.
        page.getView().findViewById(R.id.giftBtn).performClick();
        PopupWindow[] panel = new PopupWindow[1];
        // The panel is read from the page's private sendGiftView field; the one-slot array lets
        // the lambda keep what it found.
        LiveGuestJobsTest.await(() -> (panel[0] = LiveGuestJobsTest.field(page, "sendGiftView")) != null && panel[0].isShowing());
        TextView send = panel[0].getContentView().findViewById(R.id.rechargeBtn);
        // Until the panel is ready the button shows the recharge label; clicking before the label
        // changes would not send the gift.
        LiveGuestJobsTest.await(() -> !activity.getString(R.string.recharge_peng).contentEquals(send.getText()));
        send.performClick();
        // Each click waits for its own broadcast, so the two gifts arrive in order.
        LiveGuestJobsTest.await(() -> gifts(atOther).size() == 1);
        send.performClick();
        LiveGuestJobsTest.await(() -> gifts(atOther).size() == 2);

        // The room shows the gift: the other viewer gets who sent which gift and how many.
        JSONObject shown = gifts(atOther).get(1);
        // The second of the two broadcasts is checked; each separate click sends gift 1 with a
        // count of one.
        assertEquals(me.userId, shown.getInt("group_custom_userid"));
        assertEquals("Giver", shown.getString("group_custom_usernick"));
        assertEquals(1, shown.getInt("gift_custom_id"));
        assertEquals(1, shown.getInt("gift_custom_count"));
        // This viewer's page plays the gift's animation: GiftEffect maps gift 1 to the kiss GIF and
        // has it loaded into the room's gift view (decoding the GIF itself is beyond Robolectric).
        LiveGuestJobsTest.await(() -> effect.getTag() != null
                && Integer.valueOf(R.drawable.gift_kiss).equals(LiveGuestJobsTest.field(effect.getTag(), "model")));

        // The server kept the spending: gold taken, the host's diamonds and room income grown.
        assertEquals(goldBefore - 20, me.gold);
        // Two 10-gold roses cost the giver 20 gold, while the host gains 10 diamonds and the
        // room's income becomes 10.
        assertEquals(diamonds + 10, host.diamond);
        assertEquals(10, room.income);
    }

    /**
     * Builds the extras a room list would pass: one ChatListItem naming the host, type 1 and the
     * title, at position 0 of page 1. It then waits until the server counts the user as a viewer
     * and the group lists them as a member.
     */
    private QavGuestActivity openRoom(LiveState.Room room, Account me) throws Exception {
        ArrayList<ChatListItem> list = new ArrayList<>();
        JSONObject json = new JSONObject();
        json.put("userId", room.hostId);
        json.put("type", 1);
        json.put("title", room.title);
        list.add(new ChatListItem(json));
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putInt("page", 1);
        bundle.putSerializable("idList", list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QavGuestActivity.class).putExtras(bundle);
        QavGuestActivity activity = Robolectric.buildActivity(QavGuestActivity.class, intent).setup().get();
        LiveGuestJobsTest.await(() -> room.viewers.contains(me.userId)
                && LocalNetwork.getGroupMembers(room.groupId).contains(String.valueOf(me.userId)));
        return activity;
    }

    /**
     * Returns the first MainFragment that has a view, since only a created page can be clicked,
     * and fails the test if there is none.
     */
    private static MainFragment page(QavGuestActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment && f.getView() != null) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no room page");
    }

    /**
     * Keeps only group_custom_type 1 messages and returns their param objects, reading from a copy
     * because the listener may still be adding.
     */
    private static List<JSONObject> gifts(List<JSONObject> got) {
        List<JSONObject> gifts = new ArrayList<>();
        for (JSONObject m : new ArrayList<>(got)) {
            if (m.optInt("group_custom_type") == 1) {
                gifts.add(m.optJSONObject("param"));
            }
        }
        return gifts;
    }

    private static List<JSONObject> roomMessagesOf(String userId) {
        // Synchronized because the listener adds messages while the test thread copies the list.
        List<JSONObject> got = java.util.Collections.synchronizedList(new ArrayList<>());
        LocalNetwork.addMessageListener(userId, (TIMMessageListener) msgs -> {
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    if (elem instanceof TIMCustomElem) {
                        try {
                            got.add(new JSONObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            // A custom element that is not valid JSON fails the test instead of
                            // being skipped.
                            throw new AssertionError(e);
                        }
                    }
                }
            }
            return false;
        });
        return got;
    }
}
