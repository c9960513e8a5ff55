package com.lordenia.liveabroad.liveimsdk;

import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.buyGold;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.buyVip;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.chat;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.custom;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.messages;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.openChat;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.send;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.signIn;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.text;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.texts;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.unread;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.activity.BuyVipActivity;
import com.lordenia.liveabroad.activity.BuyVipIndnActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.dialog.BuyVipChatDialog;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.ChatState;

/**
 * The chat screen's jobs (10.2–10.11, 11.1, 11.4, 11.5) against the server replacement and the IM
 * network: the signed-in user chats with another user of the server, who acts on the IM network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChatJobsTest {

    @After
    public void tearDown() {
        LocalNetwork.reset();
    }

    private static ListView list(ChatActivity chat) {
        return chat.findViewById(R.id.list);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void typeAndSend(ChatActivity chat, String text) {
        chat.chatInput.setInputText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void nonVipWithoutGold_isStoppedAtTheBuyVipOffer() throws Exception {
        Account me = signIn();
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        typeAndSend(chat, "hello");
        TestApp.await(() -> chat.getSupportFragmentManager().findFragmentByTag("BuyVipChatDialog") != null);
        BuyVipChatDialog offer = (BuyVipChatDialog) chat.getSupportFragmentManager().findFragmentByTag("BuyVipChatDialog");
        assertTrue(offer.getDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("nothing went out", messages(peer, me).isEmpty());
        assertEquals("the text stays in the field", "hello", chat.chatInput.getInputText().toString());

        ((android.app.AlertDialog) offer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        String screen = next[0].getComponent().getClassName();
        assertTrue(screen, screen.equals(BuyVipActivity.class.getName()) || screen.equals(BuyVipIndnActivity.class.getName()));
        assertEquals(0, me.gold);
        assertEquals(0, me.isVip);
    }

    @Test
    public void twoUsersChat_textImageAndGiftReachThePeerAndItsUnreadCount() throws Exception {
        Account me = signIn();
        buyGold(me);
        Account peer = user("Amira");
        peer.profile.put("msgChatPrice", 10);
        send(peer, me, "Hi, how are you?");

        ChatActivity chat = openChat(peer);
        TestApp.await(() -> list(chat).getAdapter().getCount() == 1);
        assertTrue(texts(list(chat)).contains("Hi, how are you?"));
        assertEquals("opening the chat read it", 0, ChatTestSupport.unread(me, peer));

        // Text: reaches the peer, kept on both sides, the message price is charged.
        typeAndSend(chat, "Fine, thanks!");
        TestApp.await(() -> messages(peer, me).size() == 2);
        assertEquals("Fine, thanks!", text(messages(peer, me).get(1)));
        assertEquals("Fine, thanks!", text(messages(me, peer).get(1)));
        TestApp.await(() -> me.gold == 90);
        TestApp.await(() -> AppStatus.getDataManager().getGold() == 90);
        assertEquals(10, peer.diamond);
        assertEquals("", chat.chatInput.getInputText().toString());
        TestApp.assertOnScreen(chat, chat.chatInput.inputField);
        TestApp.assertOnScreen(chat, list(chat).getChildAt(list(chat).getChildCount() - 1));

        // Image from the album: uploaded (105), then sent as an image message with its address.
        chat.findViewById(R.id.btn_photo).performClick();
        latestPopup().getContentView().findViewById(R.id.fromAlbum).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(chat.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
        TestApp.await(() -> messages(peer, me).size() == 3);
        com.alibaba.fastjson.JSONObject image = custom(messages(peer, me).get(2));
        assertEquals(4, image.getIntValue("im_custom_type"));
        String url = image.getJSONObject("param").getString("photo_custom_url");
        String path = url.substring(url.indexOf("/files/") + "/files/".length());
        assertEquals(105, ChatTestSupport.server().state().files.get(path).command);

        // A gift from the panel: the first gift (10 gold) tapped twice sends it.
        chat.findViewById(R.id.btn_gift).performClick();
        TestApp.await(() -> latestPopup() instanceof SendGiftView);
        SendGiftView panel = (SendGiftView) latestPopup();
        GridView page = (GridView) ((ViewPager) panel.getContentView().findViewById(R.id.giftViewpager)).getChildAt(0);
        assertEquals(panel.getContentView().getContext().getString(R.string.send_gift),
                ((android.widget.TextView) panel.getContentView().findViewById(R.id.rechargeBtn)).getText().toString());
        page.performItemClick(page.getChildAt(0), 0, 0);
        TestApp.await(() -> messages(peer, me).size() == 4);
        assertEquals(80, me.gold);
        TestApp.await(() -> AppStatus.getDataManager().getGold() == 80);
        assertEquals("80", ((android.widget.TextView) panel.getContentView().findViewById(R.id.myCoinTxt)).getText().toString());
        com.alibaba.fastjson.JSONObject gift = custom(messages(peer, me).get(3));
        assertEquals(1, gift.getIntValue("im_custom_type"));
        assertEquals(1, gift.getJSONObject("param").getIntValue("gift_custom_count"));
        assertEquals(10 + 5, peer.diamond);
        List<ChatState.Spending> received = chat().giftRecords(peer.userId, false);
        assertEquals(1, received.size());
        assertEquals(me.userId, received.get(0).fromId);

        assertEquals("text, image and gift are unread on the peer's side", 3, unread(peer, me));
    }

    /** Waits for the buy-gold offer the app makes when gold is short (a gold screen or the pay ways). */
    static void awaitGoldOffer(androidx.fragment.app.FragmentActivity screen) {
        TestApp.await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return (next != null && next.getComponent().getClassName().contains("BuyGold"))
                    || screen.getSupportFragmentManager().findFragmentByTag("payment_dialog") != null;
        });
    }

    private static TIMMessage imageFrom(Account from, Account to, String url) {
        TIMMessage msg = new TIMMessage();
        com.tencent.imsdk.TIMTextElem text = new com.tencent.imsdk.TIMTextElem();
        text.setText("");
        msg.addElement(text);
        com.tencent.imsdk.TIMCustomElem custom = new com.tencent.imsdk.TIMCustomElem();
        custom.setData(("{\"im_custom_type\":4,\"im_custom_nickfrom\":\"" + from.profile.getString("nick")
                + "\",\"param\":{\"photo_custom_url\":\"" + url + "\"}}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        msg.addElement(custom);
        return LocalNetwork.sendC2C(String.valueOf(from.userId), String.valueOf(to.userId), msg);
    }

    @Test
    public void emptyMessage_isRefusedWithATip() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        typeAndSend(chat, "   ");
        assertEquals(chat.getString(R.string.chat_msg_empty), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(messages(peer, me).isEmpty());
    }

    @Test
    public void vipUser_chatsFreeWithAPaidPeer() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        peer.profile.put("msgChatPrice", 10);
        ChatActivity chat = openChat(peer);

        typeAndSend(chat, "hello");
        TestApp.await(() -> messages(peer, me).size() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, peer.diamond);
        assertTrue(chat().spendings.stream().noneMatch(s -> s.fromId == me.userId));
    }

    @Test
    public void historyLoads_newestPageFirst() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        for (int i = 1; i <= 25; i++) {
            send(i % 2 == 0 ? me : peer, i % 2 == 0 ? peer : me, "message " + i);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ChatActivity chat = openChat(peer);
        TestApp.await(() -> list(chat).getAdapter().getCount() == 20);
        assertEquals("message 6", text(chat.messages.get(0).message));
        assertEquals("message 25", text(chat.messages.get(19).message));
        chat.presenter.loadMessages(chat.messages.get(0).message);
        TestApp.await(() -> list(chat).getAdapter().getCount() == 25);
        assertEquals("message 1", text(chat.messages.get(0).message));
    }

    @Test
    public void voiceMessage_recordedWhileHeld_reachesThePeer() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.btn_voice).performClick();
        assertEquals(android.view.View.VISIBLE, chat.chatInput.voicePanel.getVisibility());
        long down = SystemClock.uptimeMillis();
        chat.chatInput.voicePanel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(chat.getString(R.string.chat_release_send), chat.chatInput.voicePanel.getText().toString());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        chat.chatInput.voicePanel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        TestApp.await(() -> messages(peer, me).size() == 1);
        TIMSoundElem sound = (TIMSoundElem) messages(peer, me).get(0).getElement(0);
        assertEquals(2, sound.getDuration());
        assertEquals(1, list(chat).getAdapter().getCount());
    }

    @Test
    public void voiceTooShort_isNotSent() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.btn_voice).performClick();
        long down = SystemClock.uptimeMillis();
        chat.chatInput.voicePanel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        chat.chatInput.voicePanel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(chat.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(messages(peer, me).isEmpty());
    }

    @Test
    public void tip_paysThePeerAndShowsInTheirChat() throws Exception {
        Account me = signIn();
        buyGold(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.btn_coin).performClick();
        TestApp.await(() -> chat.getSupportFragmentManager().findFragmentByTag("FragmentDialogDaShang") != null);
        com.lordenia.liveabroad.dialog.FragmentDialogDaShang tip = (com.lordenia.liveabroad.dialog.FragmentDialogDaShang)
                chat.getSupportFragmentManager().findFragmentByTag("FragmentDialogDaShang");
        TestApp.await(() -> ((androidx.recyclerview.widget.RecyclerView) tip.getDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        ((android.widget.EditText) tip.getDialog().findViewById(R.id.coinEdit)).setText("30");
        tip.getDialog().findViewById(R.id.ok).performClick();
        TestApp.await(() -> messages(peer, me).size() == 1);
        assertEquals(70, me.gold);
        assertEquals(30, peer.diamond);
        com.alibaba.fastjson.JSONObject notice = custom(messages(peer, me).get(0));
        assertEquals(3, notice.getIntValue("im_custom_type"));
        assertEquals(30, notice.getJSONObject("param").getIntValue("dashang_custom_count"));
        TestApp.await(() -> list(chat).getAdapter().getCount() == 1); // and in the sender's open chat
        TestApp.await(() -> AppStatus.getDataManager().getGold() == 70 && !tip.isAdded());
    }

    @Test
    public void tipAfterARotation_paysThePeer() throws Exception {
        Account me = signIn();
        buyGold(me);
        Account peer = user("Amira");
        org.robolectric.android.controller.ActivityController<ChatActivity> controller =
                org.robolectric.Robolectric.buildActivity(ChatActivity.class, ChatTestSupport.chatWith(peer)).setup();
        TestApp.await(() -> controller.get().videoPrice >= 0);
        controller.get().findViewById(R.id.btn_coin).performClick();
        TestApp.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("FragmentDialogDaShang") != null);

        controller.recreate();
        ChatActivity chat = controller.get();
        com.lordenia.liveabroad.dialog.FragmentDialogDaShang tip = (com.lordenia.liveabroad.dialog.FragmentDialogDaShang)
                chat.getSupportFragmentManager().findFragmentByTag("FragmentDialogDaShang");
        TestApp.await(() -> ((androidx.recyclerview.widget.RecyclerView) tip.getDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        ((android.widget.EditText) tip.getDialog().findViewById(R.id.coinEdit)).setText("30");
        tip.getDialog().findViewById(R.id.ok).performClick();
        TestApp.await(() -> me.gold == 70 && !tip.isAdded());
        assertEquals(30, peer.diamond);
    }

    @Test
    public void tipWithoutEnoughGold_offersToBuyGold() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.btn_coin).performClick();
        TestApp.await(() -> chat.getSupportFragmentManager().findFragmentByTag("FragmentDialogDaShang") != null);
        com.lordenia.liveabroad.dialog.FragmentDialogDaShang tip = (com.lordenia.liveabroad.dialog.FragmentDialogDaShang)
                chat.getSupportFragmentManager().findFragmentByTag("FragmentDialogDaShang");
        TestApp.await(() -> ((androidx.recyclerview.widget.RecyclerView) tip.getDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        tip.getDialog().findViewById(R.id.ok).performClick();

        awaitGoldOffer(chat);
        assertTrue(chat().spendings.isEmpty() || chat().spendings.stream().noneMatch(s -> s.fromId == me.userId));
        assertEquals(0, peer.diamond);
    }

    @Test
    public void giftWithoutEnoughGold_panelOffersRecharge() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.btn_gift).performClick();
        TestApp.await(() -> latestPopup() instanceof SendGiftView);
        SendGiftView panel = (SendGiftView) latestPopup();
        android.widget.TextView button = panel.getContentView().findViewById(R.id.rechargeBtn);
        assertEquals(chat.getString(R.string.recharge_peng), button.getText().toString());
        button.performClick();
        awaitGoldOffer(chat);
        assertEquals(0, peer.diamond);
    }

    @Test
    public void giftCount_isPickedInTheCountDialog_andChargedTimesThePrice() throws Exception {
        Account me = signIn();
        buyGold(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.btn_gift).performClick();
        TestApp.await(() -> latestPopup() instanceof SendGiftView);
        SendGiftView panel = (SendGiftView) latestPopup();
        panel.getContentView().findViewById(R.id.giftNum).performClick();
        TestApp.await(() -> chat.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.lordenia.liveabroad.dialog.GiftNumDialog));
        DialogFragment counts = (DialogFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lordenia.liveabroad.dialog.GiftNumDialog).findFirst().get();
        counts.getDialog().findViewById(R.id.num_10).performClick();
        assertEquals("10", ((android.widget.Button) panel.getContentView().findViewById(R.id.giftNum)).getText().toString());
        panel.getContentView().findViewById(R.id.rechargeBtn).performClick();

        TestApp.await(() -> messages(peer, me).size() == 1);
        assertEquals(0, me.gold);
        assertEquals(10 * 5, peer.diamond);
        assertEquals(10, custom(messages(peer, me).get(0)).getJSONObject("param").getIntValue("gift_custom_count"));
        TestApp.await(() -> list(chat).getAdapter().getCount() == 1); // and in the sender's open chat
    }

    @Test
    public void secretImage_isUnlockedForGold_thenOpens() throws Exception {
        Account me = signIn();
        buyGold(me);
        Account peer = user("Amira");
        imageFrom(peer, me, "http://127.0.0.1/files/secret.png");
        ChatActivity chat = openChat(peer);
        TestApp.await(() -> list(chat).getAdapter().getCount() == 1);

        android.view.View row = list(chat).getAdapter().getView(0, null, list(chat));
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.showText).getVisibility());
        ((android.view.View) row.findViewById(R.id.image).getParent()).performClick();
        TestApp.await(() -> chat.getSupportFragmentManager().findFragmentByTag("SecretMsgDialog") != null);
        com.lordenia.liveabroad.dialog.SecretMsgDialog unlock = (com.lordenia.liveabroad.dialog.SecretMsgDialog)
                chat.getSupportFragmentManager().findFragmentByTag("SecretMsgDialog");
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertEquals("the gold there is to pay with", "100" + chat.getString(R.string.person_home_gold),
                ((android.widget.TextView) unlock.getDialog().findViewById(R.id.gold)).getText().toString());
        unlock.getDialog().findViewById(R.id.button).performClick();

        TestApp.await(() -> me.gold == 80 && !unlock.isAdded());
        assertEquals(20, peer.diamond);
        assertEquals(80, AppStatus.getDataManager().getGold());
        row = list(chat).getAdapter().getView(0, null, list(chat));
        assertEquals("unlocked: shown clear", android.view.View.GONE, row.findViewById(R.id.showText).getVisibility());
        ((android.view.View) row.findViewById(R.id.image).getParent()).performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.lordenia.liveabroad.activity.ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/secret.png", preview.getStringExtra("imageUrl"));
    }

    @Test
    public void secretImage_unlockAfterARotation_paysThePeerAndShowsItClear() throws Exception {
        Account me = signIn();
        buyGold(me);
        Account peer = user("Amira");
        imageFrom(peer, me, "http://127.0.0.1/files/secret.png");
        org.robolectric.android.controller.ActivityController<ChatActivity> controller =
                org.robolectric.Robolectric.buildActivity(ChatActivity.class, ChatTestSupport.chatWith(peer)).setup();
        TestApp.await(() -> list(controller.get()).getAdapter().getCount() == 1);
        android.view.View row = list(controller.get()).getAdapter().getView(0, null, list(controller.get()));
        ((android.view.View) row.findViewById(R.id.image).getParent()).performClick();
        TestApp.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("SecretMsgDialog") != null);

        controller.recreate();
        ChatActivity chat = controller.get();
        TestApp.await(() -> list(chat).getAdapter().getCount() == 1);
        com.lordenia.liveabroad.dialog.SecretMsgDialog unlock = (com.lordenia.liveabroad.dialog.SecretMsgDialog)
                chat.getSupportFragmentManager().findFragmentByTag("SecretMsgDialog");
        unlock.getDialog().findViewById(R.id.button).performClick();

        TestApp.await(() -> me.gold == 80 && !unlock.isAdded());
        assertEquals(20, peer.diamond);
        row = list(chat).getAdapter().getView(0, null, list(chat));
        assertEquals("unlocked: shown clear", android.view.View.GONE, row.findViewById(R.id.showText).getVisibility());
    }

    @Test
    public void blockUser_theirMessagesNoLongerArrive_untilUnblocked() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        ChatActivity chat = openChat(peer);

        chat.blacklistButton.performClick();
        TestApp.await(() -> chat.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.lordenia.liveabroad.dialog.NotifyDialog));
        DialogFragment confirm = (DialogFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lordenia.liveabroad.dialog.NotifyDialog).findFirst().get();
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> LocalNetwork.getBlackList(String.valueOf(me.userId)).contains(String.valueOf(peer.userId)));

        int[] error = new int[1];
        TIMMessage msg = new TIMMessage();
        com.tencent.imsdk.TIMTextElem text = new com.tencent.imsdk.TIMTextElem();
        text.setText("are you there?");
        msg.addElement(text);
        LocalNetwork.getConversation(String.valueOf(peer.userId), com.tencent.imsdk.TIMConversationType.C2C, String.valueOf(me.userId))
                .sendMessage(msg, new com.tencent.imsdk.TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        error[0] = code;
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                    }
                });
        TestApp.await(() -> error[0] != 0);
        assertTrue(messages(me, peer).isEmpty());
        assertEquals(0, list(chat).getAdapter().getCount());
        assertEquals(chat.getString(R.string.forbid_cancel), chat.blacklistButton.getText().toString());

        // Unblocking: the peer's messages arrive again.
        chat.blacklistButton.performClick();
        TestApp.await(() -> chat.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.lordenia.liveabroad.dialog.NotifyDialog && f.isAdded()));
        DialogFragment again = (DialogFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lordenia.liveabroad.dialog.NotifyDialog && f.isAdded()).findFirst().get();
        ((androidx.appcompat.app.AlertDialog) again.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> LocalNetwork.getBlackList(String.valueOf(me.userId)).isEmpty());
        assertEquals(chat.getString(R.string.forbid), chat.blacklistButton.getText().toString());
        send(peer, me, "hello again");
        TestApp.await(() -> list(chat).getAdapter().getCount() == 1);
    }

    @Test
    public void firstMessageOfTheDay_toAPeerWithAutoReply_pingsTheServer() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account peer = user("Amira");
        peer.profile.put("isReply", 1);
        ChatActivity chat = openChat(peer);

        typeAndSend(chat, "hello");
        TestApp.await(() -> chat().replyPings.contains(me.userId + ":" + peer.userId));
        typeAndSend(chat, "again");
        TestApp.await(() -> messages(peer, me).size() == 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("once a day", 1, chat().replyPings.stream().filter(p -> p.equals(me.userId + ":" + peer.userId)).count());
    }

    @Test
    public void messageToTheServiceAccount_pingsTheServer() throws Exception {
        Account me = signIn();
        buyVip(me);
        int service = ChatTestSupport.server().state().systemUserId;
        Intent intent = ChatTestSupport.chatWith(me).putExtra("userName", String.valueOf(service)).putExtra("userNick", "Service");
        ChatActivity chat = org.robolectric.Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestApp.await(() -> chat.videoPrice >= 0);

        typeAndSend(chat, "I need help");
        TestApp.await(() -> chat().systemPings.contains(me.userId + ":" + service));
        assertEquals("I need help", text(LocalNetwork.getMessages(String.valueOf(service), com.tencent.imsdk.TIMConversationType.C2C, String.valueOf(me.userId)).get(0)));
    }

    @Test
    public void chatWithAnUnknownUser_closesWithTheServiceError() throws Exception {
        Account me = signIn();
        buyVip(me);
        Account ghost = user("Ghost");
        ChatTestSupport.server().state().accounts.remove(ghost.userId);
        ChatActivity chat = openChat(ghost);

        TestApp.await(chat::isFinishing);
        assertEquals(chat.getString(R.string.service_error_tip), ShadowToast.getTextOfLatestToast());
    }
}
