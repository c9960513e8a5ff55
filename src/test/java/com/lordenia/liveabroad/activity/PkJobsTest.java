/*
 * Drives the host's PK flows end to end against an in-process AppServer, checking both the
 * server's PkState and the views. Each test goes live through goLive, then moves the PK along in
 * one of two ways: by taps on the host screen, or by server commands sent as other accounts
 * through OtherUser. c2cOf collects the one-to-one custom IM payloads a user receives, and
 * battleOf waits for the server's active battle. Order matters: levelUpAndSignInAgain must run
 * before goLive when the host needs PK rights, and c2cOf must be registered before the event whose
 * messages it should catch.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.await;
import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.field;
import static com.lordenia.liveabroad.activity.PayTestSupport.dialog;
import static com.lordenia.liveabroad.activity.PayTestSupport.rowText;
import static com.lordenia.liveabroad.activity.PayTestSupport.tapRow;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.ArenaResultDialog;
import com.lordenia.liveabroad.dialog.SendAcceptLinkMacroDialog;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.popupwindow.LinkableAnchorPopWindow;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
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
import appserver.ApiError;
import appserver.AppServer;
import appserver.LiveState;
import appserver.OtherUser;
import appserver.PayState;
import appserver.PkState;

/**
 * PK between two live hosts (jobs 7.1–7.4, 5.10, 7.8) from the host's live screen (QavHostActivity's
 * PK button, PK rank and rule links), against the server replacement: the other host is another user
 * of the server acting through the same commands (OtherUser); invitations reach the host over the IM
 * stand-in; viewers' gifts (gold bought with orders the test marks paid) decide the winner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PkJobsTest {

    /**
     * The server from TestServer.get(); live and pk are views of its state that the tests read and
     * change directly.
     */
    private AppServer server;
    private LiveState live;
    private PkState pk;
    private Account me;
    /**
     * The rival is set to the link level and live in rivalRoom, so it is a host that can be
     * invited and can invite the app user.
     */
    private Account rival;
    private LiveState.Room rivalRoom;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        live = server.state().area(LiveState.class);
        pk = server.state().area(PkState.class);
        // Grants camera, audio and storage permissions up front, so the live screen's picture and
        // streaming steps run without a permission prompt stopping them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Reports external storage as mounted, so code that checks the storage state before
        // writing takes its normal path.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        LocalNetwork.reset();
        AudioRoomJobsTest.clicksEnabled();
        AudioRoomJobsTest.earlierScreensOffIm();
        // The app user; by default it stays below the link level unless a test calls
        // levelUpAndSignInAgain.
        me = TestApp.signIn();
        // This nick is what the rival's invitation carries in im_custom_nickfrom in startPk.
        me.profile.put("nick", "Me host");
        rival = server.state().newAccount();
        rival.profile.put("nick", "Rival");
        pk.setHostLevel(rival, pk.linkMicLevel);
        // Type 1 is the same room type every other host in these tests opens with.
        rivalRoom = live.goLive(server.state(), rival, 1, "Rival room");
    }

    @After
    public void endRooms() {
        // Ends every room still open after the test, iterating over a copy so changes to the map
        // while looping cannot break the loop. Rooms left open could otherwise appear as live
        // hosts to a later test that uses the same server.
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.ended = true;
            }
        }
    }

    /** The host's level reached the link level on the server; the app reads it at its next sign-in. */
    private void levelUpAndSignInAgain() throws Exception {
        pk.setHostLevel(me, pk.linkMicLevel);
        // Rebuilds the app's cached User from the server's account JSON, so the new level takes
        // effect without going through the sign-in screens.
        AppStatus.getDataManager().setUser(new User(new JSONObject(me.toUserJson().toJSONString())));
    }

    /**
     * Answers the next started-for-result intent by writing a 16×16 PNG at the path in its
     * EXTRA_OUTPUT, then returning RESULT_OK. This makes it look as though the picture app saved
     * there; an intent without EXTRA_OUTPUT would fail on output.getPath().
     */
    private static void answerWithPicture(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("a picture was asked for", asked);
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        // Creates the folders first, because FileOutputStream does not create missing directories.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    /** Goes live with a video room as job 5.1 does (cover, title, go live). */
    static QavHostActivity goLive(AppServer server, String title) throws Exception {
        QavHostActivity activity = Robolectric.buildActivity(QavHostActivity.class).setup().get();
        // Counts the server's files before the upload, so the wait below can tell when a new one
        // has arrived.
        int files = server.state().files.size();
        activity.findViewById(R.id.ivAddCover).performClick();
        PopupWindow popup = field(activity, "coverPopup");
        // The sure button in the cover popup is what starts the picture request; goLive then
        // answers two such requests in a row.
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        answerWithPicture(activity);
        answerWithPicture(activity);
        // Waits for both signs that the cover upload finished: a new file on the server and the
        // activity holding its path. Tapping go live earlier could find no cover.
        await(() -> server.state().files.size() > files && field(activity, "uploadedImagePath") != null);
        activity.findViewById(R.id.bt_golive).performClick();
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        activity.findViewById(R.id.bt_golive).performClick();
        // rl_living becoming visible is taken as the sign that the screen switched to the live
        // layout.
        await(() -> activity.findViewById(R.id.rl_living).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** IM messages (custom elements) a user receives one to one. */
    private static List<org.json.JSONObject> c2cOf(String userId) {
        List<org.json.JSONObject> got = new ArrayList<>();
        // Delivery can run off the test thread, so callers poll the list with await, and replyIn
        // iterates over a copy.
        LocalNetwork.addMessageListener(userId, (TIMMessageListener) msgs -> {
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    if (elem instanceof TIMCustomElem) {
                        try {
                            got.add(new org.json.JSONObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            // A payload that is not JSON fails the test from inside the listener
                            // instead of being skipped.
                            throw new AssertionError(e);
                        }
                    }
                }
            }
            // Returning false leaves the messages unconsumed, so the app's own listeners still
            // receive them.
            return false;
        });
        return got;
    }

    /** A viewer buys gold (an order the test's own call marks paid) and sends gifts to a host in the PK (7001 type 6). */
    private void viewerSends(Account viewer, Account to, int giftId, int count) throws ApiError {
        // Command 8000 creates a gold order for the viewer; the next line marks that viewer's
        // latest order paid, so the gift call after it has gold to spend.
        OtherUser.send(server, viewer, 8000, "orderType", PayState.GOLD, "productId", 3, "payType", 1);
        PayState pay = server.state().area(PayState.class);
        assertTrue(pay.payOrder(pay.lastOrder(viewer.userId).orderNo, server.state()));
        OtherUser.send(server, viewer, 7001, "type", 6, "userIdTo", to.userId, "giftId", giftId, "count", count);
    }

    /** The PK reply (IM type 8) among the messages, or null. */
    private static org.json.JSONObject replyIn(List<org.json.JSONObject> messages) {
        // Copies the list first, because the IM listener may append to it while this loop runs.
        for (org.json.JSONObject m : new ArrayList<>(messages)) {
            if (m.optInt("im_custom_type") == 8) {
                return m;
            }
        }
        return null;
    }

    private PkState.Battle battleOf(Account host) {
        // A one-element array lets the lambda hand back the battle it found, since it cannot
        // assign a local variable.
        PkState.Battle[] battle = new PkState.Battle[1];
        // Polls until the server reports an active battle for the host; this also waits out the
        // app's asynchronous request.
        await(() -> (battle[0] = pk.activeOf(host.userId)) != null);
        return battle[0];
    }

    // ---------------------------------------------------------------- 7.1

    @Test
    public void pkButton_belowTheLinkLevelShowsTheLevelNeeded() throws Exception {
        // No levelUpAndSignInAgain here, so the app user stays below pk.linkMicLevel; the toast
        // formats that level into the message.
        QavHostActivity activity = goLive(server, "Live");
        activity.findViewById(R.id.ivLinkMicButton).performClick();
        assertEquals(String.format(activity.getString(R.string.no_permission_use_feature), pk.linkMicLevel),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, pk.activeOf(me.userId));
        // The server refuses the list too.
        try {
            // Sends list command 6021 straight to the server, to show the level check is enforced
            // there and not only in the app.
            OtherUser.send(server, me, 6021);
            throw new AssertionError("listed without the level");
        } catch (ApiError e) {
            assertEquals("Your level is too low for PK", e.getMessage());
        }
    }

    @Test
    public void startPk_choosesALiveHostAndInvitesThem() throws Exception {
        levelUpAndSignInAgain();
        // Registered before the invitation is sent, so the rival's type 7 message is captured.
        List<org.json.JSONObject> rivalGot = c2cOf(String.valueOf(rival.userId));
        QavHostActivity activity = goLive(server, "Live");
        activity.findViewById(R.id.ivLinkMicButton).performClick();
        LinkableAnchorPopWindow[] popup = new LinkableAnchorPopWindow[1];
        await(() -> (popup[0] = field(activity, "linkableAnchorPopup")) != null);
        RecyclerView list = popup[0].getContentView().findViewById(R.id.recyclerView);
        // Exactly one row: the rival's is the only other open room at the link level in this test.
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        SendAcceptLinkMacroDialog ask = dialog(activity, SendAcceptLinkMacroDialog.class);
        assertEquals(String.format(activity.getString(R.string.confirm_send_pk_request), "Rival"),
                ((TextView) ask.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        ask.getDialog().findViewById(R.id.tvConfirm).performClick();

        PkState.Battle battle = battleOf(me);
        assertEquals(PkState.INVITED, battle.status);
        assertEquals(rival.userId, battle.toId);
        await(() -> !rivalGot.isEmpty());
        assertEquals(7, rivalGot.get(0).getInt("im_custom_type"));
        // The invitation carries the server battle's id in lvb_malt_id; the presenter is then
        // expected to hold the same id.
        assertEquals(battle.id, rivalGot.get(0).getString("lvb_malt_id"));
        assertEquals("Me host", rivalGot.get(0).getString("im_custom_nickfrom"));
        await(() -> battle.id.equals(((com.lordenia.liveabroad.presenter.PkPresenter) field(activity, "pkPresenter")).getMaltId()));

        // The rival refuses: the inviter is told.
        OtherUser.send(server, rival, 6023, "maltId", battle.id, "userIdFrom", me.userId, "reply", 2);
        await(() -> activity.getString(R.string.refused_link_mic).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(PkState.REFUSED, battle.status);
    }

    // ---------------------------------------------------------------- 7.2 / 7.3

    /** The rival invites this host; the invitation dialog shows and is accepted. */
    private PkState.Battle acceptInvitation(QavHostActivity activity) throws Exception {
        // Command 6022 creates the invitation on the server as the rival; the app learns of it
        // over IM and opens the dialog. Requires the activity to be live and the app user to be at
        // the link level.
        OtherUser.send(server, rival, 6022, "userIdTo", me.userId);
        SendAcceptLinkMacroDialog invitation = dialog(activity, SendAcceptLinkMacroDialog.class);
        assertEquals(String.format(activity.getString(R.string.someone_send_pk_request_to_you), "Rival"),
                ((TextView) invitation.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        invitation.getDialog().findViewById(R.id.tvConfirm).performClick();
        PkState.Battle battle = battleOf(me);
        // Returns only once the server says RUNNING and the PK layout is shown, so callers can
        // send gifts or stop the PK right away.
        await(() -> battle.status == PkState.RUNNING);
        await(() -> activity.findViewById(R.id.pkLayout).getVisibility() == View.VISIBLE);
        return battle;
    }

    @Test
    public void pkInvitation_refused_noBattle() throws Exception {
        levelUpAndSignInAgain();
        List<org.json.JSONObject> rivalGot = c2cOf(String.valueOf(rival.userId));
        QavHostActivity activity = goLive(server, "Live");
        // The invitation goes out before any listener on the app user, but c2cOf on the rival was
        // registered earlier so the reply is caught.
        OtherUser.send(server, rival, 6022, "userIdTo", me.userId);
        SendAcceptLinkMacroDialog invitation = dialog(activity, SendAcceptLinkMacroDialog.class);
        // Cancel answers with an IM of type 8 whose pk_custom_reply is 2, and no battle is left
        // active on the server.
        invitation.getDialog().findViewById(R.id.tvCancel).performClick();
        await(() -> replyIn(rivalGot) != null);
        assertEquals(2, replyIn(rivalGot).getInt("pk_custom_reply"));
        assertEquals(null, pk.activeOf(me.userId));
        assertEquals(View.GONE, activity.findViewById(R.id.pkLayout).getVisibility());
    }

    @Test
    public void pkRun_theGiftsDecideTheWinner_andBothSeeTheResult() throws Exception {
        levelUpAndSignInAgain();
        // Shortens the server's PK time limit, so battle.endsAt falls within a few seconds of the
        // start.
        pk.maltTimeLimit = 3;
        QavHostActivity activity = goLive(server, "Live");
        PkState.Battle battle = acceptInvitation(activity);
        assertEquals("Rival", ((TextView) field(activity, "nicknameText")).getText().toString());

        Account fan = server.state().newAccount();
        fan.profile.put("nick", "My fan");
        Account rivalFan = server.state().newAccount();
        rivalFan.profile.put("nick", "Rival fan");
        viewerSends(fan, me, 2, 2);        // 40 gold, 20 diamonds for me
        viewerSends(rivalFan, rival, 3, 2); // 100 gold, 50 diamonds for the rival
        // Income is counted in diamonds, 20 for the app user against 50 for the rival, which is
        // why the rival wins below.
        assertEquals(20, battle.incomeOf(me.userId));
        assertEquals(50, battle.incomeOf(rival.userId));

        // The host's PK timer asks for the scores every 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // tvRichNickLeft shows the top gift sender on the host's own side, tvRichNickRight the
        // rival's.
        await(() -> "My fan".contentEquals(((TextView) activity.findViewById(R.id.tvRichNickLeft)).getText()));
        assertEquals("Rival fan", ((TextView) activity.findViewById(R.id.tvRichNickRight)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chronometer).getVisibility());
        TestApp.assertOnScreen(activity, activity.findViewById(R.id.pkView));
        TestApp.assertOnScreen(activity, activity.findViewById(R.id.tvRichNickRight));

        // The time runs out (the server's clock): the host's next poll ends the PK and the server's
        // result shows.
        while (System.currentTimeMillis() < battle.endsAt) {
            Thread.sleep(50);
        }
        // Another 10 s of looper time runs the next poll; that poll is what ends the battle on the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> battle.status == PkState.ENDED);
        // The rival wins on income: 50 beats 20.
        assertEquals(rival.userId, battle.winnerId);
        ArenaResultDialog result = dialog(activity, ArenaResultDialog.class);
        View view = result.getView();
        assertEquals(activity.getString(R.string.pk_failure_result), ((TextView) view.findViewById(R.id.tvResultText)).getText().toString());
        // 20 is the app user's own diamond income from the battle, shown as charm earned.
        assertEquals("20", ((TextView) view.findViewById(R.id.tvCharmIncome)).getText().toString());
        assertEquals("Rival", ((TextView) view.findViewById(R.id.tvRightNickname)).getText().toString());
        // Each number has its caption beside it.
        assertEquals(java.util.Arrays.asList("Charm earned", "20"), texts((View) view.findViewById(R.id.tvCharmIncome).getParent()));
        assertEquals("Most viewers", texts((View) view.findViewById(R.id.tvAudienceNumber).getParent()).get(0));
        assertEquals("Extra income", texts((View) view.findViewById(R.id.tvExtraPrice).getParent()).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.pkLayout).getVisibility());

        // The rival's win counts in today's PK win list.
        org.json.JSONObject wins = new org.json.JSONObject(OtherUser.send(server, rival, 6029, "type", 1).toJSONString());
        int rank = wins.getJSONObject("userWin").getInt("winRank");
        assertTrue(rank > 0);
        // winRank counts from 1, so the rival's row in winList is at index rank − 1.
        assertEquals("Rival", wins.getJSONArray("winList").getJSONObject(rank - 1).getString("nick"));
        assertEquals(1, wins.getJSONObject("userWin").getInt("winNum"));
    }

    // ---------------------------------------------------------------- 7.4

    /** A viewer of a host whose PK starts: the PK bar names the room's host on its side and the opponent on the other. */
    @Test
    public void pkStartsInTheWatchedRoom_theBarNamesTheRoomsHost() throws Exception {
        // A third host in another room is the rival's opponent; the app user takes part only as a
        // viewer.
        Account third = server.state().newAccount();
        third.profile.put("nick", "Third");
        live.goLive(server.state(), third, 1, "Third room");
        ArrayList<com.lordenia.liveabroad.entity.ChatListItem> rooms = new ArrayList<>();
        // The guest screen opens with an id list holding only the rival's room, so the app user
        // watches the rival.
        rooms.add(new com.lordenia.liveabroad.entity.ChatListItem(new org.json.JSONObject().put("userId", rival.userId).put("type", 1)));
        android.os.Bundle list = new android.os.Bundle();
        list.putSerializable("idList", rooms);
        QavGuestActivity guest = Robolectric.buildActivity(QavGuestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QavGuestActivity.class).putExtras(list)).setup().get();
        // Waits until the server counts the app user as a viewer, so the room's PK messages reach
        // the guest screen.
        await(() -> rivalRoom.viewers.contains(me.userId));

        String maltId = OtherUser.send(server, rival, 6022, "userIdTo", third.userId).getString("maltId");
        // Reply 1 is acceptance; it starts the battle between the rival and the third host.
        OtherUser.send(server, third, 6023, "maltId", maltId, "userIdFrom", rival.userId, "reply", 1);
        Object page = guest.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lordenia.liveabroad.fragment.MainFragment).findFirst().get();
        Object bar = field(page, "pkView");
        // The watched room's host goes on the left with a trailing space, and the opponent on the
        // right with a leading space.
        await(() -> "Rival ".equals(field(bar, "leftText")));
        assertEquals(" Third", field(bar, "rightText"));
    }

    @Test
    public void stopPk_thePkButtonEndsTheRunningPk() throws Exception {
        levelUpAndSignInAgain();
        QavHostActivity activity = goLive(server, "Live");
        PkState.Battle battle = acceptInvitation(activity);
        // While a PK runs, the link button reads cancel, and tapping it ends the PK instead of
        // opening the host list.
        assertEquals(activity.getString(R.string.cancel), ((TextView) activity.findViewById(R.id.ivLinkMicButton)).getText().toString());
        activity.findViewById(R.id.ivLinkMicButton).performClick();
        await(() -> battle.status == PkState.ENDED);
        // winnerId 0 means a draw: no gifts were sent, so both incomes are 0.
        assertEquals(0, battle.winnerId);
        ArenaResultDialog result = dialog(activity, ArenaResultDialog.class);
        assertEquals(activity.getString(R.string.pk_draw_result),
                ((TextView) result.getView().findViewById(R.id.tvResultText)).getText().toString());
        // No gifts: no top sender on either side, and each side's contribution reads 0.
        assertEquals(activity.getString(R.string.no_rich_on_rank), ((TextView) result.getView().findViewById(R.id.tvRichmanLeftName)).getText().toString());
        assertEquals(String.format(activity.getString(R.string.contribution), "0"),
                ((TextView) result.getView().findViewById(R.id.tvRichmanLeftContributon)).getText().toString());
        // After the end, the button label returns to link.
        await(() -> activity.getString(R.string.link).contentEquals(((TextView) activity.findViewById(R.id.ivLinkMicButton)).getText()));
        // Only the two hosts may end it.
        try {
            // A fresh account that is neither host sends end command 6025 and must get
            // CODE_NOT_ALLOWED.
            OtherUser.send(server, server.state().newAccount(), 6025, "maltId", battle.id, "type", 1);
            throw new AssertionError("a stranger ended the PK");
        } catch (ApiError e) {
            assertEquals(AppServer.CODE_NOT_ALLOWED, e.getCode());
        }
    }

    // ---------------------------------------------------------------- 5.10 / 7.8

    @Test
    public void pkRule_opensTheServersRuleText() throws Exception {
        QavHostActivity activity = goLive(server, "Live");
        activity.findViewById(R.id.tvPkRule).performClick();
        // Tapping the rule link stores the server's rule text under pk_rule and its version under
        // pk_version in the app's shared preferences.
        await(() -> pk.pkRule.equals(com.lordenia.liveabroad.utils.SharedPrefsUtils.getString2(activity, "pk_rule", "")));
        assertEquals(pk.maltVersion, com.lordenia.liveabroad.utils.SharedPrefsUtils.getInt2(activity, "pk_version", -1));
    }

    @Test
    public void pkRank_todaysWinnersFromTheHostsLink() throws Exception {
        // Two other hosts had a PK today that the first won.
        Account a = server.state().newAccount();
        a.profile.put("nick", "Winner");
        Account b = server.state().newAccount();
        // Both hosts need the link level for the server to accept the invitation between them.
        pk.setHostLevel(a, pk.linkMicLevel);
        pk.setHostLevel(b, pk.linkMicLevel);
        live.goLive(server.state(), a, 1, "A");
        live.goLive(server.state(), b, 1, "B");
        String maltId = OtherUser.send(server, a, 6022, "userIdTo", b.userId).getString("maltId");
        OtherUser.send(server, b, 6023, "maltId", maltId, "userIdFrom", a.userId, "reply", 1);
        // One gift to a gives it the only income, so when b ends the PK with 6025, a is the
        // winner.
        viewerSends(server.state().newAccount(), a, 1, 1);
        OtherUser.send(server, b, 6025, "maltId", maltId, "type", 1);

        // The app user goes live only after that battle is over; the rank screen then reads
        // today's result.
        QavHostActivity activity = goLive(server, "Live");
        activity.findViewById(R.id.tvPkRank).performClick();
        // Tapping PK rank only starts PkRankActivity, so the test builds that activity from the
        // captured intent itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PkRankActivity.class.getName(), next.getComponent().getClassName());
        PkRankActivity rank = Robolectric.buildActivity(PkRankActivity.class, next).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            for (androidx.fragment.app.Fragment f : rank.getSupportFragmentManager().getFragments()) {
                // Picks the ranking fragment whose type argument is 1, the same type that 6029
                // uses for today's wins, once its view and adapter are ready with at least a
                // header and one row.
                if (f instanceof com.lordenia.liveabroad.fragment.PkRankingFragment && f.getView() != null
                        && f.getArguments().getInt("type") == 1) {
                    list[0] = f.getView().findViewById(R.id.swipe_target);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 2;
        });
        // Row 0 is the header.
        assertEquals("Winner", rowText(list[0], 1, R.id.tvNickName));
        TestApp.assertOnScreen(rank, list[0].findViewHolderForAdapterPosition(1).itemView);
    }
}
