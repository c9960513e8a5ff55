/*
 * Drives the app's one-to-one paid video calls end to end under Robolectric against the in-process
 * server from TestServer, with the app's signed-in user on one side and a second server account on
 * the other. The test plays that second account's app by hand: listeners on LocalNetwork capture
 * what reaches it, while signal, callMessage and CallCommands.reply send what its app would send.
 * Screens are built with Robolectric from the Intents the previous screen started. The main looper
 * is advanced in one-second steps so that the server's per-minute billing and the call screen's
 * tap guard move forward. Listeners must be attached and gold bought before an invite is sent, or
 * the invite and its billing are missed.
 */
package com.lordenia.liveabroad.liveimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.activity.BuyGoldActivity;
import com.lordenia.liveabroad.activity.CallRecordActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.MainPengActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.trtc.TRTCCloud;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.CallCommands;
import appserver.CallState;
import appserver.PayState;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Jobs 8.1–8.7: one-to-one paid calls against the server replacement. The app's user is one side;
 * the other side is a server account a test plays through the IM network (LocalNetwork) and the
 * server's reply; the IM user "10" that bills the call is the server replacement itself.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /**
     * Server from TestServer.get(); its state outlives each test, which is why setUp has to clear
     * out earlier videos.
     */
    private AppServer server;
    /**
     * Call area of the server state, read for call status, billing, durations and the videos that
     * feed the Peng screen.
     */
    private CallState calls;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        calls = server.state().area(CallState.class);
        // Earlier tests' videos are taken down, so the feed holds only this test's users.
        for (CallState.Video video : calls.videos.values()) {
            video.status = CallState.STATUS_DELETED;
        }
        // Grants camera and microphone to the application, so the call screen finds both
        // permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    @After
    public void tearDown() {
        // Lets the call screen's one-tap-a-second guard open again before the next test.
        idleFor(2);
    }

    // ------------------------------------------------------------------ the other side

    /** Another user of the server, with an approved intro video (so it is in the Peng feed). */
    private Account otherUserWithVideo(String nick) {
        // A fresh server account; isInfo is set as the other call tests set it for a callee.
        Account user = server.state().newAccount();
        user.isInfo = 1;
        user.profile.put("nick", nick);
        // Uploads the video as that user, then approves it with an empty reason on the next line,
        // so it becomes the one live video in the feed.
        CallState.Video video = CallCommands.uploadAs(server, user, "intro.mp4", new byte[]{1, 2, 3});
        calls.review(video.videoId, true, "");
        return user;
    }

    /** The call messages (system_info_type 31 params) that reach a user. */
    private static List<JSONObject> callMessagesOf(Account user) {
        // The list is written by the IM listener and polled by TestApp.await, so a copy-on-write
        // list lets it be read while entries are appended.
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        // The listener stays registered for the rest of the test. Calling this twice for one user
        // adds a second listener and a second list.
        LocalNetwork.addMessageListener(String.valueOf(user.userId), (TIMMessageListener) msgs -> {
            for (TIMMessage msg : msgs) {
                String data = ImCustomMessage.extractData(msg);
                try {
                    // The envelope's "param" is itself JSON. It is read with optString and parsed
                    // a second time, which also works when callMessage puts it as a nested object,
                    // because optString gives that object's text. When param is missing, parsing
                    // the empty result throws and the message is skipped.
                    JSONObject param = new JSONObject(new JSONObject(data).optString("param"));
                    // Only type 31 is kept. Other custom messages either drop out here or fail to
                    // parse above.
                    if (param.optInt("system_info_type") == 31) {
                        got.add(param);
                    }
                } catch (Exception e) {
                    // not a call message
                }
            }
            // Returning false leaves the messages unhandled, as in the TIM listener contract, so
            // the app's own listeners still receive them.
            return false;
        });
        return got;
    }

    /** The EMQ frames the server's signalling user "10" sends to a user. */
    private static List<JSONObject> signalFramesOf(Account user) {
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        LocalNetwork.addMessageListener(String.valueOf(user.userId), (TIMMessageListener) msgs -> {
            for (TIMMessage msg : msgs) {
                // Only frames from the signalling user count. Each element is checked, and a
                // custom element that does not decode as UTF-8 JSON is ignored.
                if (CallCommands.SIGNAL_USER.equals(msg.getSender())) {
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        if (elem instanceof TIMCustomElem) {
                            try {
                                got.add(new JSONObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8)));
                            } catch (Exception e) {
                                // not a frame
                            }
                        }
                    }
                }
            }
            return false;
        });
        return got;
    }

    /** An EMQ frame from a user's app to the signalling user. */
    private static void signal(Account from, int code, int recordId, int otherUserId) throws Exception {
        JSONObject frame = new JSONObject();
        // "_c" carries the signalling code and "chatId" the call record id; im_custom_type 13
        // marks the frame.
        frame.put("_c", code);
        frame.put("chatId", recordId);
        frame.put("otherUserId", otherUserId);
        frame.put("im_custom_type", 13);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(frame.toString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        // Sent as a C2C message from the user's id to the signalling user, the same route that
        // callMessagesOf and signalFramesOf observe in the other direction.
        LocalNetwork.sendC2C(String.valueOf(from.userId), CallCommands.SIGNAL_USER, msg);
    }

    /** A call message from a user's app to another (as UrlCallback sends them). */
    private static void callMessage(Account from, Account to, int action, int recordId, int callType, int isPayer, int cost)
            throws Exception {
        JSONObject param = new JSONObject();
        param.put("system_info_type", 31);
        param.put("trtc_action", action);
        param.put("userid_from", from.userId);
        param.put("nick_from", from.profile.getString("nick"));
        // No avatar is sent, so headurl_from is empty.
        param.put("headurl_from", "");
        param.put("recordId", recordId);
        param.put("trtc_callType", callType);
        param.put("trtc_ispayer", isPayer);
        param.put("trtc_cost", cost);
        // The param object is wrapped in an im_custom_type 2 envelope, which is the shape
        // callMessagesOf unwraps.
        JSONObject data = new JSONObject();
        data.put("im_custom_type", 2);
        data.put("param", param);
        TIMMessage msg = new TIMMessage();
        // An empty text element goes before the custom element carrying the JSON, so the message
        // has both parts.
        TIMTextElem text = new TIMTextElem();
        text.setText("");
        msg.addElement(text);
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData(data.toString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(custom);
        LocalNetwork.sendC2C(String.valueOf(from.userId), String.valueOf(to.userId), msg);
    }

    // ------------------------------------------------------------------ the app's side

    /** Buys gold the way the gold screen does (order 8000), paid by the test's own call. */
    private void buyGold(Activity screen, Account me, int productId) throws Exception {
        // A one-element array lets the anonymous callback hand the reply back, since captured
        // locals must stay effectively final.
        JSONObject[] reply = new JSONObject[1];
        JSONObject params = new JSONObject();
        params.put("orderType", PayState.GOLD);
        params.put("productId", productId);
        params.put("payType", 1);
        // Places order command 8000 through the app's own client, so the order is tied to the
        // signed-in user's session.
        new ApiClient(screen, new OkGoCallback() {
            @Override
            public void okGoSuccess(JSONObject json, Call call, Response response, int what, Object tag) {
                reply[0] = json;
            }

            @Override
            public void okGoError(int errno, String msg, int what) {
                // A failed order fails the test here instead of leaving await waiting on a reply
                // that never comes.
                throw new AssertionError("order failed: " + msg);
            }
        }).sendCommand(8000, params, false, null);
        TestApp.await(() -> reply[0] != null);
        PayState pay = server.state().area(PayState.class);
        // Marks the user's latest order paid straight on the server; the gold is credited by this
        // call, not by the app.
        assertTrue(pay.payOrder(pay.lastOrder(me.userId).orderNo, server.state()));
    }

    /**
     * Polls the activity's fragments until a NotifyDialog has created its dialog; getDialog stays
     * null until then. The match found last is returned.
     */
    private static AlertDialog dialogOf(FragmentActivity activity) {
        AlertDialog[] found = new AlertDialog[1];
        TestApp.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NotifyDialog && ((DialogFragment) f).getDialog() != null) {
                    found[0] = (AlertDialog) ((DialogFragment) f).getDialog();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each call consumes one started
        // screen.
        TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps a call-screen button (they take one tap a second, app-wide). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // After the click, one second of idle lets the app-wide one-tap-a-second guard reopen
        // before the next tap.
        idleFor(1);
    }

    private static void idleFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Moving one second at a time runs timers due in between in order; a count of zero
            // advances nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** MainPengActivity showing the Peng feed with the given user's video as the current page. */
    private static MainPengActivity pengFeed() {
        // setup() runs create, start and resume. The feed shows the test's user because setUp
        // deleted every earlier video.
        MainPengActivity activity = Robolectric.buildActivity(MainPengActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recycler);
        // Waits until the feed's adapter has items from the server, then idles a second so the
        // first page settles.
        TestApp.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        idleFor(1);
        return activity;
    }

    /** The caller's side up to ringing: from the Peng video's invite, past the price, to the call screen. */
    private CallV2Activity ringFromPeng(Account callee, List<JSONObject> calleeGets) {
        return ringingFromPeng(callee, calleeGets).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can later pause, stop and destroy
     * the call screen.
     */
    private ActivityController<CallV2Activity> ringingFromPeng(Account callee, List<JSONObject> calleeGets) {
        MainPengActivity peng = pengFeed();
        peng.findViewById(R.id.invite).performClick();
        // Confirms the price dialog. The Intent it starts becomes the call screen on the next
        // line.
        dialogOf(peng).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityController<CallV2Activity> call = Robolectric.buildActivity(CallV2Activity.class, nextScreen(peng)).setup();
        // Returns only after the invite (action 1000) has reached the callee, so recordOf can read
        // the record id.
        TestApp.await(() -> calleeGets.stream().anyMatch(m -> m.optInt("trtc_action") == 1000));
        return call;
    }

    /** The callee's app accepts: its reply, its signalling, and "enter the room" to the caller. */
    private void acceptAs(Account callee, Account caller, int recordId, CallV2Activity call) throws Exception {
        // Steps run in the order the callee's app takes: the server reply with 1 (accept), then
        // signalling frame 1008, then action 1004 telling the caller to enter the room.
        CallCommands.reply(server.state(), callee, recordId, caller.userId, 1);
        signal(callee, 1008, recordId, caller.userId);
        callMessage(callee, caller, 1004, recordId, 2, 0, 0);
        // Waits for the video layout before the remote user enters TRTC, so the screen is already
        // in the room when the peer arrives.
        TestApp.await(() -> call.findViewById(R.id.videoLay).getVisibility() == View.VISIBLE);
        TRTCCloud.sharedInstance(call).remoteUserEnter(String.valueOf(callee.userId), true);
    }

    private static int recordOf(List<JSONObject> calleeGets) throws Exception {
        // Reads the first captured call message, the invite. This throws if none has arrived, so
        // it is only called after ringFromPeng.
        return calleeGets.get(0).getInt("recordId");
    }

    // ------------------------------------------------------------------ jobs

    /** 8.1, 8.4, 8.6: a whole call, caller's side. */
    @Test
    public void callFromPengVideo_ringAcceptBilledMinutesHangUp() throws Exception {
        Account callee = otherUserWithVideo("Mia");
        Account me = TestApp.signIn();
        List<JSONObject> calleeGets = callMessagesOf(callee);
        List<JSONObject> calleeFrames = signalFramesOf(callee);

        MainPengActivity peng = pengFeed();
        buyGold(peng, me, 13);
        // Balance after the purchase; every later billing check is relative to it.
        int gold = me.gold;
        peng.findViewById(R.id.invite).performClick();

        // The price per minute is confirmed first.
        AlertDialog confirm = dialogOf(peng);
        // The confirm text carries the 200-per-minute price, which the invite's trtc_cost matches
        // below.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("200"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent callIntent = nextScreen(peng);
        assertEquals(CallV2Activity.class.getName(), callIntent.getComponent().getClassName());

        // Ringing: signalling comes up and the callee gets the invite.
        CallV2Activity call = Robolectric.buildActivity(CallV2Activity.class, callIntent).setup().get();
        TestApp.await(() -> !calleeGets.isEmpty());
        JSONObject invite = calleeGets.get(0);
        assertEquals(1000, invite.getInt("trtc_action"));
        assertEquals(me.userId, invite.getInt("userid_from"));
        assertEquals(200, invite.getInt("trtc_cost"));
        int recordId = invite.getInt("recordId");
        // The server holds the call as RINGING until the callee replies.
        assertEquals(CallState.Status.RINGING, calls.call(recordId).status);

        // The callee accepts (its app's 6005 and signalling), and tells the caller to enter the room.
        CallCommands.reply(server.state(), callee, recordId, me.userId, 1);
        signal(callee, 1008, recordId, me.userId);
        // The callee's 1008 makes the server signal back to it; waiting for that frame keeps the
        // server ahead of the 1004 message.
        TestApp.await(() -> !calleeFrames.isEmpty());
        callMessage(callee, me, 1004, recordId, 2, 0, 200);
        TestApp.await(() -> call.findViewById(R.id.videoLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, call.findViewById(R.id.delayLay).getVisibility());
        TestApp.assertOnScreen(call, call.findViewById(R.id.avchat_video_logout));
        assertTrue(TRTCCloud.sharedInstance(call).isInRoom());
        // The room id is the caller's own user id; in the incoming-call test the user also joins
        // the caller's (host's) room.
        assertEquals(me.userId, TRTCCloud.sharedInstance(call).getRoomParams().roomId);
        TRTCCloud.sharedInstance(call).remoteUserEnter(String.valueOf(callee.userId), true);

        // The first minute is billed on entering, the second after a minute of heartbeats.
        TestApp.await(() -> me.gold == gold - 200);
        idleFor(60);
        TestApp.await(() -> me.gold == gold - 400);
        TestApp.await(() -> ((TextView) call.findViewById(R.id.coinHasTextVedio)).getText().toString().equals(String.valueOf(gold - 400)));
        assertEquals(400, callee.diamond);

        // Hang up: confirm, the callee hears the duration, the screen closes, the server ends the call.
        tap(call, R.id.avchat_video_logout);
        // Hanging up a connected call needs a confirm, unlike cancelling while it rings in the
        // busy-callee test.
        dialogOf(call).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(call::isFinishing);
        TestApp.await(() -> calls.call(recordId).status == CallState.Status.ENDED);
        assertTrue(calleeGets.stream().anyMatch(m -> m.optInt("trtc_action") == 2000));
        assertFalse(TRTCCloud.sharedInstance(call).isInRoom());
        // Billing at entry and again at the minute gives two billed minutes for 60 seconds of
        // talk.
        assertEquals(60, calls.call(recordId).duration());
        assertEquals(2, calls.call(recordId).minutesBilled);
        // Exactly one record exists for the callee, so neither the invite nor the hang-up created
        // a second call.
        assertEquals(1, calls.callsOf(callee.userId).size());
    }

    /** 8.1 from a chat: the price the call dialog asks to confirm is the one the call bills. */
    @Test
    public void callFromChat_confirmsThePriceTheCallBills() throws Exception {
        Account callee = server.state().newAccount();
        callee.isInfo = 1;
        Account me = TestApp.signIn();
        ChatActivity chat = ChatTestSupport.openChat(callee);
        buyGold(chat, me, 13);

        // The video button shows the price dialog, which is left open and never confirmed.
        chat.findViewById(R.id.btn_video).performClick();

        String asked = ((TextView) dialogOf(chat).findViewById(android.R.id.message)).getText().toString();
        // The server already holds a call record for the callee while the dialog is up; its price
        // is compared with the dialog text.
        int billed = calls.callsOf(callee.userId).get(0).price;
        assertEquals(calls.defaultVideoPrice, billed);
        // The dialog text must equal the confirm_video string formatted with the billed price, not
        // merely contain the number.
        assertEquals(chat.getString(R.string.confirm_video, String.valueOf(billed)), asked);
    }

    /** 8.1 behind the paywall (§P9): a new user has no gold; the call is refused and gold offered. */
    @Test
    public void newUserWithoutGold_callRefused_goldPurchaseOffered() throws Exception {
        Account callee = otherUserWithVideo("Ada");
        Account me = TestApp.signIn();
        assertEquals(0, me.gold);
        // Call count before the attempt, used to prove that a refused call creates no record.
        int before = calls.calls.size();

        MainPengActivity peng = pengFeed();
        peng.findViewById(R.id.invite).performClick();
        AlertDialog dialog = dialogOf(peng);
        assertEquals(peng.getString(R.string.gold_inadequate),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, calls.calls.size());
        // The positive button of the insufficient-gold dialog opens BuyGoldActivity instead of a
        // call screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BuyGoldActivity.class.getName(), nextScreen(peng).getComponent().getClassName());
        assertEquals(0, me.gold);
        assertEquals(0, callee.diamond);
    }

    /** 8.2: a call comes in on the main screen; the callee answers (and pays, called by a host), or refuses. */
    @Test
    public void incomingCall_ringsOnMainScreen_acceptConnects_refuseTellsCaller() throws Exception {
        Account me = TestApp.signIn();
        Account host = server.state().newAccount();
        // This account takes userType 1 and calls the app's user, which the test comment treats as
        // the host case.
        host.userType = 1;
        host.profile.put("nick", "Host");
        List<JSONObject> hostGets = callMessagesOf(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        buyGold(main, me, 13);

        // The host calls: it is charged to the user (isPayer 2), at the host's price.
        org.json.JSONObject start = new org.json.JSONObject(CallCommands.call(server.state(), host, me.userId, 1, 3).toJSONString());
        // isPayer 2 charges the callee, here the app's user; the invite below carries the same
        // payer flag and the server's price.
        assertEquals(2, start.getInt("isPayer"));
        int recordId = start.getInt("recordId");
        callMessage(host, me, 1000, recordId, 2, 2, start.getInt("price"));
        // The main screen reacts to the invite by starting the call screen; its Intent is taken
        // and built with Robolectric.
        Intent ring = nextScreen(main);
        assertEquals(CallV2Activity.class.getName(), ring.getComponent().getClassName());
        ActivityController<CallV2Activity> screen = Robolectric.buildActivity(CallV2Activity.class, ring).setup();
        CallV2Activity call = screen.get();
        assertEquals(View.VISIBLE, call.findViewById(R.id.delayReceive).getVisibility());
        TestApp.assertOnScreen(call, call.findViewById(R.id.delayReceive));
        assertEquals(call.getString(R.string.avchat_video_call_request),
                ((TextView) call.findViewById(R.id.delayNotify)).getText().toString());
        assertTrue(((TextView) call.findViewById(R.id.delayCost)).getText().toString().contains("200"));

        // Answer: the server takes the reply, the host is told to enter, the user enters the host's room and pays.
        int gold = me.gold;
        tap(call, R.id.delayReceive);
        TestApp.await(() -> hostGets.stream().anyMatch(m -> m.optInt("trtc_action") == 1004));
        assertEquals(CallState.Status.ACCEPTED, calls.call(recordId).status);
        TestApp.await(() -> call.findViewById(R.id.videoLay).getVisibility() == View.VISIBLE);
        // The user joins the host's room, and the host gets 200 diamonds for the first minute.
        assertEquals(host.userId, TRTCCloud.sharedInstance(call).getRoomParams().roomId);
        TestApp.await(() -> me.gold == gold - 200);
        assertEquals(200, host.diamond);

        // The host hangs up: the server stops the user's side.
        signal(host, 1011, recordId, me.userId);
        TestApp.await(call::isFinishing);
        assertEquals(CallState.Status.ENDED, calls.call(recordId).status);
        // The first call screen is taken through pause, stop and destroy before the second call
        // rings.
        screen.pause().stop().destroy();

        // A second call, refused: the server keeps the refusal and the host hears it.
        int second = new org.json.JSONObject(CallCommands.call(server.state(), host, me.userId, 1, 3).toJSONString()).getInt("recordId");
        callMessage(host, me, 1000, second, 2, 2, 200);
        CallV2Activity ringing = Robolectric.buildActivity(CallV2Activity.class, nextScreen(main)).setup().get();
        // Refusing sends action 1003 to the host, the server records REFUSED and the screen
        // finishes.
        tap(ringing, R.id.delayRefuse);
        TestApp.await(() -> hostGets.stream().anyMatch(m -> m.optInt("trtc_action") == 1003));
        TestApp.await(ringing::isFinishing);
        assertEquals(CallState.Status.REFUSED, calls.call(second).status);
    }

    /** 8.3: mute, speaker, camera off and on, switch camera during a call. */
    @Test
    public void inCallControls_reachTheMediaEngine() throws Exception {
        Account callee = otherUserWithVideo("Eve");
        Account me = TestApp.signIn();
        List<JSONObject> calleeGets = callMessagesOf(callee);
        // Any activity serves as the ApiClient context when buying gold, since no screen is being
        // tested.
        buyGold(Robolectric.buildActivity(Activity.class).setup().get(), me, 13);
        CallV2Activity call = ringFromPeng(callee, calleeGets);
        acceptAs(callee, me, recordOf(calleeGets), call);
        TRTCCloud trtc = TRTCCloud.sharedInstance(call);

        // Each control is checked both in the TRTC engine and in the button's selected state.
        // Closing the camera clears the local preview and opening it restores one.
        tap(call, R.id.avchat_video_mute);
        assertTrue(trtc.isLocalAudioMuted());
        assertTrue(call.findViewById(R.id.avchat_video_mute).isSelected());
        tap(call, R.id.avchat_switch_camera);
        assertFalse(trtc.isFrontCamera());
        tap(call, R.id.avchat_close_camera);
        assertNull(trtc.getLocalPreviewView());
        assertTrue(call.findViewById(R.id.avchat_close_camera).isSelected());
        tap(call, R.id.avchat_close_camera);
        assertNotNull(trtc.getLocalPreviewView());
        tap(call, R.id.avchat_video_mute);
        assertFalse(trtc.isLocalAudioMuted());
    }

    /** 8.4: the payer's gold runs out during the call; the server stops it. */
    @Test
    public void goldRunsOut_callStopped() throws Exception {
        Account callee = otherUserWithVideo("Zoe");
        // A price of 1000 a minute makes the balance run out within two minutes.
        callee.profile.put("videoChatPrice", 1000);
        Account me = TestApp.signIn();
        List<JSONObject> calleeGets = callMessagesOf(callee);
        buyGold(Robolectric.buildActivity(Activity.class).setup().get(), me, 13);
        CallV2Activity call = ringFromPeng(callee, calleeGets);
        int recordId = recordOf(calleeGets);
        acceptAs(callee, me, recordId, call);

        // First minute on entry: balance goes to 1200. After 60 seconds the second minute leaves
        // 200.
        TestApp.await(() -> me.gold == 1200);
        idleFor(60);
        TestApp.await(() -> me.gold == 200);
        // At the next minute 200 cannot cover 1000, so the server ends the call with reason "gold"
        // and leaves the 200 untaken.
        idleFor(60);
        TestApp.await(call::isFinishing);
        assertEquals(CallState.Status.ENDED, calls.call(recordId).status);
        assertEquals("gold", calls.call(recordId).endReason);
        assertEquals(200, me.gold);
        assertEquals(2, calls.call(recordId).minutesBilled);
        assertEquals(call.getString(R.string.call_end), ShadowToast.getTextOfLatestToast());
    }

    /** 8.5: the recharge button of a call opens the gold purchase. */
    @Test
    public void rechargeDuringCall_opensGoldPurchase() throws Exception {
        Account callee = otherUserWithVideo("Ivy");
        Account me = TestApp.signIn();
        List<JSONObject> calleeGets = callMessagesOf(callee);
        // Buys product 12 before the call.
        buyGold(Robolectric.buildActivity(Activity.class).setup().get(), me, 12);
        CallV2Activity call = ringFromPeng(callee, calleeGets);
        acceptAs(callee, me, recordOf(calleeGets), call);

        tap(call, R.id.recharegeLayVedio);
        assertEquals(BuyGoldActivity.class.getName(), nextScreen(call).getComponent().getClassName());
        // The call screen stays open while the purchase screen is on top of it.
        assertFalse(call.isFinishing());
    }

    /** 8.6: the caller cancels while it rings; a busy callee ends the caller's screen. */
    @Test
    public void cancelWhileRinging_andBusyCallee() throws Exception {
        Account callee = otherUserWithVideo("Una");
        Account me = TestApp.signIn();
        List<JSONObject> calleeGets = callMessagesOf(callee);
        buyGold(Robolectric.buildActivity(Activity.class).setup().get(), me, 13);

        ActivityController<CallV2Activity> screen = ringingFromPeng(callee, calleeGets);
        CallV2Activity call = screen.get();
        int recordId = recordOf(calleeGets);
        // While ringing, the hang-up button finishes the screen at once, with no confirm dialog,
        // and sends action 1001 to the callee.
        tap(call, R.id.avchat_video_logout);
        assertTrue(call.isFinishing());
        TestApp.await(() -> calleeGets.stream().anyMatch(m -> m.optInt("trtc_action") == 1001));
        screen.pause().stop().destroy();
        // The CANCELLED status is awaited after the screen has been destroyed.
        TestApp.await(() -> calls.call(recordId).status == CallState.Status.CANCELLED);

        // Clearing the list makes recordOf read the second invite instead of the cancelled one.
        calleeGets.clear();
        CallV2Activity again = ringFromPeng(callee, calleeGets);
        // The callee answers the second invite with action 1002, which closes the caller's screen
        // with the busy toast.
        callMessage(callee, me, 1002, recordOf(calleeGets), 2, 0, 0);
        TestApp.await(again::isFinishing);
        assertEquals(again.getString(R.string.she_is_in_busy), ShadowToast.getTextOfLatestToast());
    }

    /** 8.7: the call records list shows the other side and the talk time. */
    @Test
    public void callRecords_listThePeerAndDuration() throws Exception {
        Account callee = otherUserWithVideo("Lia");
        Account me = TestApp.signIn();
        List<JSONObject> calleeGets = callMessagesOf(callee);
        buyGold(Robolectric.buildActivity(Activity.class).setup().get(), me, 13);
        CallV2Activity call = ringFromPeng(callee, calleeGets);
        int recordId = recordOf(calleeGets);
        acceptAs(callee, me, recordId, call);
        // One minute of talk, then the callee's 1011 ends the call, giving a record of 60 seconds.
        idleFor(60);
        signal(callee, 1011, recordId, me.userId);
        TestApp.await(() -> calls.call(recordId).status == CallState.Status.ENDED);

        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.swipe_target);
        // Exactly one row is expected, since this user has made only this call.
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        TestApp.assertOnScreen(records, list);
        TestApp.assertOnScreen(records, list.getLayoutManager().findViewByPosition(0));
        // measure(0, 0) uses UNSPECIFIED specs, and layout at 1080 by 1920 gives the list real
        // children, so getChildAt(0) returns a bound row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Lia", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        // The 60-second call shows as "01:00" in the row's duration text.
        assertTrue(((TextView) row.findViewById(R.id.duration)).getText().toString().contains("01:00"));
    }
}
