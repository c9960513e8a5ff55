/*
 * Drives the message centre screens under Robolectric against the local chat backend that
 * ChatTestSupport seeds. Each test first sets up state through those helpers: sign-in, gold, VIP,
 * likes, visits or a sent gift. It then builds the activity and uses TestApp.await to wait until
 * the RecyclerView, loaded asynchronously, reaches the expected row count, and only then reads
 * rows or taps buttons. Rows are read only after layout(), because view holders exist only after a
 * layout pass. Screens the app opens next are taken from the activity shadow's queue of started
 * intents, and LocalNetwork is reset after every test.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.buyGold;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.buyVip;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.chat;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.messages;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.openChat;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.signIn;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.texts;
import static com.lordenia.liveabroad.liveimsdk.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.fragment.MsgGiftFragment;
import com.lordenia.liveabroad.fragment.MsgLikeFragment;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.LocalNetwork;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;

/**
 * The message centre's lists (jobs 10.12 gift records, 10.13 likes with the §P6 gate, 10.14 visitors
 * with the §P5 gate) and buying a promotion with gold (11.6), each from its screen.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the next test starts on a reset
        // LocalNetwork.
        LocalNetwork.reset();
    }

    /**
     * Lays the list out at 1080x1920 px, which is the configured w360dp-h640dp screen at xxhdpi
     * (360x3 by 640x3). Every row that fits therefore gets a bound view holder; without this pass
     * findViewHolderForAdapterPosition returns null.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects every row's texts in adapter order. This assumes all rows fit in the 1920 px laid
     * out: a row outside that area has no holder, and the loop needs one for each position.
     */
    private static List<String> rowTexts(RecyclerView list) {
        layout(list);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            all.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return all;
    }

    /**
     * Polls until more than index fragments of the type have views, refilling the list on each
     * poll so that a fragment whose view is gone drops out. Index 0 is the first such fragment in
     * the manager's order.
     */
    private static <T extends Fragment> T page(FragmentActivity screen, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        TestApp.await(() -> {
            found.clear();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                }
            }
            return found.size() > index;
        });
        return found.get(index);
    }

    private static Intent nextScreen(FragmentActivity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call waits for the
        // screen started after this one.
        TestApp.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertVipOffer(Intent next) {
        String screen = next.getComponent().getClassName();
        // Either VIP purchase screen passes, and a failure message names the class that was
        // actually started.
        assertTrue(screen, screen.equals(BuyVipActivity.class.getName()) || screen.equals(BuyVipIndnActivity.class.getName()));
    }

    @Test
    public void giftRecords_listWhatISent_andTheReceiverKeepsIt() throws Exception {
        Account me = signIn();
        buyGold(me);
        Account amira = user("Amira");
        ChatActivity chat = openChat(amira);
        chat.findViewById(R.id.btn_gift).performClick();
        // The gift panel is a popup window rather than a fragment, so it is found as the
        // application's latest popup.
        TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SendGiftView);
        SendGiftView panel = (SendGiftView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pager's first child is the first page of gifts, a grid; cell 1 is the gift that gets
        // clicked.
        GridView gifts = (GridView) ((ViewPager) panel.getContentView().findViewById(R.id.giftViewpager)).getChildAt(0);
        // The same cell is clicked twice, but exactly one message and one gift record are expected
        // below, so the two clicks together send one gift.
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        // The record screen opens only after the gift has reached the receiver, so its list can
        // load the record.
        TestApp.await(() -> messages(amira, me).size() == 1);

        MsgGiftActivity records = Robolectric.buildActivity(MsgGiftActivity.class).setup().get();
        // Page 0 of the record screen is the list of gifts this user sent.
        MsgGiftFragment sent = page(records, MsgGiftFragment.class, 0);
        RecyclerView list = sent.getView().findViewById(R.id.swipe_target);
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        TestApp.assertOnScreen(records, list);
        TestApp.assertOnScreen(records, list.getLayoutManager().findViewByPosition(0));
        List<String> shown = rowTexts(list);
        assertTrue(shown.toString(), shown.contains("Amira"));
        // " * 1", with its leading space, is the count text the row shows for a single gift.
        assertTrue(shown.toString(), shown.contains(" * 1"));
        assertEquals(1, chat().giftRecords(amira.userId, false).size());
        assertEquals(2, chat().giftRecords(amira.userId, false).get(0).giftId);
        // 80 is the gold the test expects to be left from the buyGold top-up after the one gift
        // was paid.
        assertEquals(80, me.gold);
    }

    @Test
    public void likes_aNonVipSeesThreeWhoLikedThem_andIsOfferedVip() throws Exception {
        Account me = signIn();
        for (String nick : new String[]{"Amira", "Bilal", "Chen", "Dana"}) {
            // Likes are made in nick order, so Dana is the latest and Amira the earliest.
            chat().like(user(nick).userId, me.userId, true);
        }
        MsgLikeActivity likes = Robolectric.buildActivity(MsgLikeActivity.class).setup().get();
        MsgLikeFragment likedMe = page(likes, MsgLikeFragment.class, 0);
        RecyclerView list = likedMe.getView().findViewById(R.id.swipe_target);
        // Four users liked, but only three rows appear for a user without VIP.
        TestApp.await(() -> list.getAdapter().getItemCount() == 3);
        TestApp.assertOnScreen(likes, list);
        TestApp.assertOnScreen(likes, list.getLayoutManager().findViewByPosition(0));
        TestApp.assertOnScreen(likes, likedMe.getView().findViewById(R.id.button));
        List<String> shown = rowTexts(list);
        assertTrue(shown.toString(), shown.contains("Dana") && shown.contains("Chen") && shown.contains("Bilal"));
        // Dana, Chen and Bilal are kept and Amira is not, so the cap keeps the three newest likes.
        assertFalse("the fourth stays hidden", shown.contains("Amira"));
        assertEquals(View.VISIBLE, likedMe.getView().findViewById(R.id.tips).getVisibility());

        likedMe.getView().findViewById(R.id.button).performClick();
        assertVipOffer(nextScreen(likes));
        // The tap only opens the offer; the account is still not VIP.
        assertEquals(0, me.isVip);
    }

    @Test
    public void visitors_aNonVipSeesThree_aVipSeesAll() throws Exception {
        Account me = signIn();
        for (String nick : new String[]{"Amira", "Bilal", "Chen", "Dana"}) {
            // Visits are made in nick order, so Dana is the latest visitor.
            chat().visit(user(nick).userId, me.userId);
        }
        MsgVisitActivity visits = Robolectric.buildActivity(MsgVisitActivity.class).setup().get();
        RecyclerView list = visits.findViewById(R.id.swipe_target);
        TestApp.await(() -> list.getAdapter().getItemCount() == 3);
        TestApp.assertOnScreen(visits, list);
        TestApp.assertOnScreen(visits, list.getLayoutManager().findViewByPosition(0));
        TestApp.assertOnScreen(visits, visits.findViewById(R.id.button));
        assertFalse(rowTexts(list).contains("Amira"));
        assertEquals(View.VISIBLE, visits.findViewById(R.id.tips).getVisibility());
        visits.findViewById(R.id.button).performClick();
        assertVipOffer(nextScreen(visits));

        buyVip(me);
        // A new screen is built after buying VIP, because the first screen's list was loaded under
        // the non-VIP cap.
        MsgVisitActivity again = Robolectric.buildActivity(MsgVisitActivity.class).setup().get();
        RecyclerView all = again.findViewById(R.id.swipe_target);
        TestApp.await(() -> all.getAdapter().getItemCount() == 4);
        assertEquals("latest visitor first", "Dana", texts(firstRow(all)).get(0));
        assertEquals(View.GONE, again.findViewById(R.id.tips).getVisibility());
    }

    /**
     * Lays the list out and returns row 0's view, which is the newest visitor in this list.
     */
    private static View firstRow(RecyclerView list) {
        layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void promotion_isBoughtWithGold_andRefusedWhenShort() throws Exception {
        Account me = signIn();
        buyGold(me);
        ExtensionActivity promote = Robolectric.buildActivity(ExtensionActivity.class).setup().get();
        RecyclerView packs = promote.findViewById(R.id.recyclerview);
        // The pack list loads asynchronously; three packs are expected before any tap.
        TestApp.await(() -> packs.getAdapter().getItemCount() == 3);

        // 500 gold: more than the user has, so gold is offered instead.
        layout(packs);
        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent[] offer = new Intent[1];
        // Either reaction counts: a started gold screen, which is only peeked so it stays queued,
        // or the payment_dialog fragment.
        TestApp.await(() -> (offer[0] = shadowOf(promote).peekNextStartedActivity()) != null
                || promote.getSupportFragmentManager().findFragmentByTag("payment_dialog") != null);
        // A refused purchase leaves no promotion recorded for the user.
        assertFalse(chat().promotedUntil.containsKey(me.userId));

        // 100 gold: confirmed, paid, promoted.
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The 100-gold pack first shows a NotifyDialog to confirm; nothing is paid until its
        // positive button is pressed.
        TestApp.await(() -> promote.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NotifyDialog));
        DialogFragment confirm = (DialogFragment) promote.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotifyDialog).findFirst().get();
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> promote.getString(R.string.buy_extension_success).equals(ShadowToast.getTextOfLatestToast()));
        // Both the server account and the app's DataManager cache must read 0. The buyGold top-up
        // is thus expected to cover exactly this 100-gold pack.
        assertEquals(0, me.gold);
        assertEquals(0, AppStatus.getDataManager().getGold());
        // promotedUntil is compared with the current time in seconds, and must lie in the future.
        assertTrue(chat().promotedUntil.get(me.userId) > System.currentTimeMillis() / 1000);
    }
}
