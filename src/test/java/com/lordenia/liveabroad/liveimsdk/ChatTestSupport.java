/*
 * Provides shared helpers over the test server and the in-memory IM network. Other users are
 * created directly in server state and act only through LocalNetwork calls. Purchases go through
 * the app's own client: an order is sent, paid on the server, and then AppStatus reloads the user
 * until the app's gold and VIP match the server's. Messages are built and read in the app's shape,
 * a text element followed by a custom JSON element. openChat returns only once the screen has
 * loaded the peer's prices or is closing.
 */
package com.lordenia.liveabroad.liveimsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import appserver.Account;
import appserver.AppServer;
import appserver.ChatState;
import appserver.PayState;
import okhttp3.Call;
import okhttp3.Response;

/**
 * What the chat and message-centre tests share: other users of the server (acting on the IM network
 * as themselves), the signed-in user's paid purchases (the app's own order command, then the test
 * pays that order on the server, then the app reloads its user as after a payment), and opening a
 * chat as the app's screens do.
 */
public final class ChatTestSupport {
    /** The 100-gold pack and the one-month VIP plan, paid through Google Play (payType 4). */
    public static final int GOLD_100 = 11;
    public static final int VIP_MONTH = 41;

    private ChatTestSupport() {
    }

    /**
     * Turns the checked IOException from getting the shared server into an unchecked one, so
     * helpers can be called without it.
     */
    public static AppServer server() {
        try {
            return TestServer.get();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The chat area of the server state, holding spendings, gift records and the reply and system
     * pings.
     */
    public static ChatState chat() {
        return server().state().area(ChatState.class);
    }

    /** Another user of the server with a finished profile. */
    public static Account user(String nick) throws Exception {
        // The account exists only on the server and never signs in to the app.
        Account account = server().state().newAccount();
        account.isInfo = 1;
        account.profile.put("nick", nick);
        return account;
    }

    /** A signed-in user with the storage and microphone permissions granted. */
    public static Account signIn() throws Exception {
        // Permissions are granted before signing in, so the album, file and recording features
        // find them already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        return TestApp.signIn();
    }

    /** The signed-in user buys gold (GOLD_100) and the test pays the order. */
    public static void buyGold(Account me) throws Exception {
        buy(me, PayState.GOLD, GOLD_100);
    }

    /** The signed-in user buys VIP (VIP_MONTH) and the test pays the order. */
    public static void buyVip(Account me) throws Exception {
        buy(me, PayState.VIP, VIP_MONTH);
    }

    /**
     * The order reply is passed out of the callback through a one-element array, and an order
     * error fails the test straight from the callback. A bare Activity hosts the client and the
     * status refresh.
     */
    private static void buy(Account me, int orderType, int productId) throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderType", orderType);
        params.put("productId", productId);
        params.put("payType", 4);
        JSONObject[] answer = new JSONObject[1];
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ApiClient(screen, new OkGoCallback() {
            @Override
            public void okGoSuccess(JSONObject json, Call call, Response response, int what, Object tag) {
                answer[0] = json;
            }

            @Override
            public void okGoError(int errno, String msg, int what) {
                throw new AssertionError("order failed: " + errno + " " + msg);
            }
        }).sendCommand(8000, params, true, null);
        TestApp.await(() -> answer[0] != null);
        PayState pay = server().state().area(PayState.class);
        // The order must be payable on the server; a false result fails the test.
        assertTrue(pay.payOrder(answer[0].getString("orderNo"), server().state()));
        // Read after paying, so the expected values already include the purchase the refresh must
        // show.
        int gold = me.gold;
        int vip = me.isVip;
        AppStatus.getInstance().refreshStatus(screen);
        // Waits until the app's cached gold and VIP both equal the server's, so tests start from a
        // settled balance.
        TestApp.await(() -> AppStatus.getDataManager().getGold() == gold && AppStatus.getDataManager().getVipStatus() == vip);
    }

    /** The chat with peer as the app's screens open it. */
    public static Intent chatWith(Account peer) {
        // Extras the chat screen reads: conversation type, the peer's id as userName, the nick, an
        // empty head URL and auth 0.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", TIMConversationType.C2C)
                .putExtra("userName", String.valueOf(peer.userId))
                .putExtra("userNick", peer.profile.getString("nick"))
                .putExtra("userHeadUrl", "")
                .putExtra("userAuth", 0);
    }

    /** Opens the chat and waits for the peer's prices (cmd 3012). */
    public static ChatActivity openChat(Account peer) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(peer)).setup().get();
        // videoPrice is awaited until it is non-negative; the alternative, isFinishing, lets an
        // unknown peer return instead of hanging.
        TestApp.await(() -> chat.videoPrice >= 0 || chat.isFinishing());
        return chat;
    }

    /** A text message from one user to another as the app sends it (text, then its custom data). */
    public static TIMMessage send(Account from, Account to, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        msg.addElement(textElem);
        TIMCustomElem custom = new TIMCustomElem();
        // Type 0 is a plain text message, and the nick is inserted as raw JSON text.
        String data = "{\"im_custom_type\":0,\"im_custom_nickfrom\":\"" + from.profile.getString("nick") + "\"}";
        custom.setData(data.getBytes(StandardCharsets.UTF_8));
        msg.addElement(custom);
        return LocalNetwork.sendC2C(String.valueOf(from.userId), String.valueOf(to.userId), msg);
    }

    /** owner's messages with peer, oldest first. */
    public static List<TIMMessage> messages(Account owner, Account peer) {
        return LocalNetwork.getMessages(String.valueOf(owner.userId), TIMConversationType.C2C, String.valueOf(peer.userId));
    }

    /**
     * The unread count in the owner's copy of the conversation. An open chat clears it only for
     * the side that opened it.
     */
    public static long unread(Account owner, Account peer) {
        return LocalNetwork.getConversation(String.valueOf(owner.userId), TIMConversationType.C2C, String.valueOf(peer.userId))
                .getUnreadMessageNum();
    }

    /** The custom payload (im_custom_type, param...) of a message, or null. */
    public static com.alibaba.fastjson.JSONObject custom(TIMMessage msg) {
        // Only the first custom element is parsed, as UTF-8 JSON; a message without one gives
        // null.
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMCustomElem) {
                return com.alibaba.fastjson.JSON.parseObject(new String(((TIMCustomElem) msg.getElement(i)).getData(), StandardCharsets.UTF_8));
            }
        }
        return null;
    }

    public static String text(TIMMessage msg) {
        // The first text element's text, or null when there is none, as with a voice message.
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                return ((TIMTextElem) msg.getElement(i)).getText();
            }
        }
        return null;
    }

    /** Every visible text under a view. */
    public static List<String> texts(View view) {
        // Collected depth-first in child order.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        // A hidden group skips its whole subtree, so texts inside it are never reported even if
        // their own visibility is VISIBLE.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
