/*
 * Runs the Message tab on a real MainActivity, with chat messages sent through the local IM
 * network by ChatTestSupport. Helpers find the Message tab's button by its label, click it, and
 * wait for the MainMessageFragment to have a view; they then force a layout of its RecyclerView so
 * rows can be read by adapter position. Each test signs in, sends messages between accounts, and
 * checks the tab badge, the list rows and the screens that taps start. tearDown resets the local
 * network after every test so messages do not carry over into the next one.
 */
package com.lordenia.liveabroad.fragment;

import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.send;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.signIn;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.texts;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.unread;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.MsgGiftActivity;
import com.lordenia.liveabroad.activity.MsgLikeActivity;
import com.lordenia.liveabroad.activity.MsgVisitActivity;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;

/**
 * Job 10.1 from the Message tab of the main screen: the conversation list with its unread counts
 * (and the tab's badge), opening a chat, marking conversations read and deleting them in the edit
 * mode; and the tab's entries to the gift, like and visitor lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MessageTabJobsTest {

    @After
    public void tearDown() {
        LocalNetwork.reset();
    }

    /** The Message tab's button in the main screen's tab bar. */
    private static View messageTabButton(MainActivity main) {
        // The button is found by its label text, so the helper does not depend on the tab's
        // position.
        android.widget.TabWidget tabs = main.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (texts(tabs.getChildTabViewAt(i)).contains(main.getString(R.string.main_tab_message))) {
                return tabs.getChildTabViewAt(i);
            }
        }
        throw new AssertionError("no Message tab");
    }

    private static TextView badge(MainActivity main) {
        // The unread badge sits inside the tab's own view.
        return messageTabButton(main).findViewById(R.id.unread_nums);
    }

    private static MainMessageFragment openMessageTab(MainActivity main) {
        messageTabButton(main).performClick();
        MainMessageFragment[] tab = new MainMessageFragment[1];
        // Polls the fragment list because the tab host adds the fragment after the click; a
        // fragment without a view yet is skipped.
        TestApp.await(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainMessageFragment && f.getView() != null) {
                    tab[0] = (MainMessageFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    private static RecyclerView list(MainMessageFragment tab) {
        return tab.getView().findViewById(R.id.recyclerview);
    }

    private static View row(MainMessageFragment tab, int position) {
        RecyclerView list = list(tab);
        // Under Robolectric the list has no view holders until it is measured and laid out; the
        // fixed 1080 by 1920 layout creates holders only for rows that fit, and
        // findViewHolderForAdapterPosition gives null for rows beyond them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void conversationList_showsUnreadCounts_andOpensTheChat() throws Exception {
        Account me = signIn();
        Account amira = user("Amira");
        Account bilal = user("Bilal");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        send(amira, me, "Hello there");
        send(amira, me, "Are you there?");
        send(bilal, me, "Hi!");
        // Three messages from two senders: the badge sums every unread message, 2 + 1 = 3.
        TestApp.await(() -> badge(main).getVisibility() == View.VISIBLE);
        assertEquals("3", badge(main).getText().toString());

        MainMessageFragment tab = openMessageTab(main);
        // Opening the tab hides the badge even though the conversations stay unread.
        assertEquals(View.GONE, badge(main).getVisibility());
        TestApp.await(() -> list(tab).getAdapter().getItemCount() == 2);
        View first = row(tab, 0);
        View second = row(tab, 1);
        assertTrue(texts(first).toString(), texts(first).contains("Bilal") || texts(second).contains("Bilal"));
        // The row order is not fixed, so Amira's row is picked by its text.
        View amiraRow = texts(first).contains("Amira") ? first : second;
        assertEquals("2", ((TextView) amiraRow.findViewById(R.id.unread)).getText().toString());
        assertTrue(texts(amiraRow).contains("Are you there?"));

        amiraRow.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the other side's userId as a string.
        assertEquals(String.valueOf(amira.userId), chat.getStringExtra("userName"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("chatType"));
    }

    /** Messages that came while signed out arrive together: one from the helper account "10" first hides none after it. */
    @Test
    public void messagesWhileSignedOut_oneFromTheHelperFirst_othersAreCounted() throws Exception {
        Account me = signIn();
        Account amira = user("Amira");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signing out here means the next two messages are delivered only on the login below.
        com.tencent.imsdk.TIMManager.getInstance().logout(null);
        TIMMessage helper = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Welcome");
        helper.addElement(text);
        LocalNetwork.sendC2C("10", String.valueOf(me.userId), helper);
        send(amira, me, "Hello there");
        shadowOf(Looper.getMainLooper()).idle();

        // The expected 1 is Amira's message alone: the helper's message is not counted, and it
        // must not hide the one after it.
        com.tencent.imsdk.TIMManager.getInstance().login(String.valueOf(me.userId), me.imSig, null);
        TestApp.await(() -> badge(main).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(main).getText().toString());
    }

    /** A plain-text private message (no custom part, as another IM client sends it) is listed, with no error on the way. */
    @Test
    public void plainTextMessage_isListedWithoutAnError() throws Exception {
        Account me = signIn();
        Account amira = user("Amira");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Captures System.err so the final check can look for an error print naming
        // isOneToOneMessage; finally restores the old stream even if the wait fails.
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            TIMMessage msg = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText("Plain hello");
            msg.addElement(text);
            LocalNetwork.sendC2C(String.valueOf(amira.userId), String.valueOf(me.userId), msg);
            MainMessageFragment tab = openMessageTab(main);
            TestApp.await(() -> list(tab).getAdapter().getItemCount() == 1 && texts(row(tab, 0)).contains("Plain hello"));
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("isOneToOneMessage"));
    }

    /** A message as the chat sends a gift (custom type 1) or a tip (type 3): an empty text, then its custom data. */
    private static void sendCustom(Account from, Account to, int type) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("");
        msg.addElement(text);
        TIMCustomElem custom = new TIMCustomElem();
        // The custom data is UTF-8 JSON with the type and the sender's nick; for example, type 1
        // from a nick of Amira gives {"im_custom_type":1,"im_custom_nickfrom":"Amira"}.
        custom.setData(("{\"im_custom_type\":" + type + ",\"im_custom_nickfrom\":\"" + from.profile.getString("nick") + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        msg.addElement(custom);
        LocalNetwork.sendC2C(String.valueOf(from.userId), String.valueOf(to.userId), msg);
    }

    @Test
    public void giftAndTipRows_nameWhatTheyAre() throws Exception {
        Account me = signIn();
        Account amira = user("Amira");
        Account bilal = user("Bilal");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sendCustom(amira, me, 1);
        sendCustom(bilal, me, 3);
        MainMessageFragment tab = openMessageTab(main);
        TestApp.await(() -> list(tab).getAdapter().getItemCount() == 2);
        View amiraRow = texts(row(tab, 0)).contains("Amira") ? row(tab, 0) : row(tab, 1);
        // Each row call lays the list out again; Bilal's row is the other of the two, chosen by
        // identity with row 0.
        View bilalRow = amiraRow == row(tab, 0) ? row(tab, 1) : row(tab, 0);
        assertTrue(texts(amiraRow).toString(), texts(amiraRow).contains("[Gift]"));
        assertTrue(texts(bilalRow).toString(), texts(bilalRow).contains("[Tip]"));
    }

    @Test
    public void editMode_marksSelectedConversationsRead_andDeletesThem() throws Exception {
        Account me = signIn();
        Account amira = user("Amira");
        Account bilal = user("Bilal");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        send(amira, me, "Hello there");
        send(bilal, me, "Hi!");
        shadowOf(Looper.getMainLooper()).idle();
        MainMessageFragment tab = openMessageTab(main);
        TestApp.await(() -> list(tab).getAdapter().getItemCount() == 2);
        View rightButton = tab.getView().findViewById(R.id.title_right_btn);

        // Edit mode: every conversation starts selected; "select all" clears them all.
        rightButton.performClick();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.controlBottom).getVisibility());
        tab.getView().findViewById(R.id.selectAllBtn).performClick();
        tab.getView().findViewById(R.id.readSet).performClick();
        // With nothing selected, the read action asks for a selection with a toast.
        assertEquals(tab.getString(R.string.select_operate), ShadowToast.getTextOfLatestToast());

        // Select Amira's conversation only, mark it read.
        View amiraRow = texts(row(tab, 0)).contains("Amira") ? row(tab, 0) : row(tab, 1);
        // In edit mode a row click toggles its selection instead of opening the chat.
        amiraRow.performClick();
        tab.getView().findViewById(R.id.readSet).performClick();
        TestApp.await(() -> unread(me, amira) == 0);
        // Bilal's conversation was not selected, so it keeps its 1 unread.
        assertEquals(1, unread(me, bilal));

        // Delete it after confirming.
        tab.getView().findViewById(R.id.delSet).performClick();
        // The delete action first shows a NotifyDialog; its positive button confirms.
        TestApp.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NotifyDialog));
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotifyDialog).findFirst().get();
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only this side's copy of the conversation is removed, as the last check shows.
        TestApp.await(() -> com.lordenia.liveabroad.liveimsdk.ChatTestSupport.messages(me, amira).isEmpty());
        // The list reloads a second after the deletion.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        TestApp.await(() -> list(tab).getAdapter().getItemCount() == 1);
        assertTrue(texts(row(tab, 0)).contains("Bilal"));
        assertFalse("the other side keeps its copy", com.lordenia.liveabroad.liveimsdk.ChatTestSupport.messages(amira, me).isEmpty());
    }

    @Test
    public void entries_openTheGiftLikeAndVisitorLists() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainMessageFragment tab = openMessageTab(main);

        TestApp.assertOnScreen(main, tab.getView().findViewById(R.id.gift));
        tab.getView().findViewById(R.id.gift).performClick();
        // Each entry must start its own screen right away, since the next started Intent is read
        // straight after each click.
        assertEquals(MsgGiftActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.like).performClick();
        assertEquals(MsgLikeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.visit).performClick();
        assertEquals(MsgVisitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
