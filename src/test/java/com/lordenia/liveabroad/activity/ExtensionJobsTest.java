/*
 * Drives the promotion-pack screen against the in-process test server in two rounds. First it
 * waits for the pack list, checks two rows' labels, and taps the first pack with no gold, which
 * must start a gold-buying screen and leave the server's promotion map untouched. Then it tops up
 * gold on both the server account and the app's data manager, taps the same pack again and
 * confirms the dialog. The server's ChatState.promotedUntil map is the shared state both rounds
 * check: empty for the user before, then holding an expiry time about an hour ahead.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.PostJobsSupport.nextStarted;
import static com.lordenia.liveabroad.activity.PostJobsSupport.row;
import static com.lordenia.liveabroad.activity.PostJobsSupport.shownDialog;
import static com.lordenia.liveabroad.activity.PostJobsSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.NotifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.ChatState;

/**
 * Buying a promotion (job 18.5): ExtensionActivity lists the packs (3002); a pack dearer than the
 * user's gold sends them to buy gold; with the gold, a confirmed pack is bought (7007) and the user
 * is promoted for its time.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class ExtensionJobsTest {

    @Test
    public void promotionPack_withoutGold_goesToBuyGold_withGoldIsBought() throws Exception {
        Account me = TestApp.signIn();
        ExtensionActivity extension = Robolectric.buildActivity(ExtensionActivity.class).setup().get();
        RecyclerView packs = extension.findViewById(R.id.recyclerview);
        // The list fills asynchronously, so the test polls until exactly three packs are bound
        // before it reads rows 0 and 2.
        TestApp.await(() -> packs.getAdapter().getItemCount() == 3);
        TestApp.assertOnScreen(extension, packs);
        TestApp.assertOnScreen(extension, packs.getLayoutManager().findViewByPosition(0));
        assertEquals("100" + extension.getString(R.string.gold), text(row(packs, 0), R.id.gold));
        assertEquals(String.format(extension.getString(R.string.extension_duration_day), 1), text(row(packs, 2), R.id.duration));

        row(packs, 0).performClick();
        Intent next = nextStarted(extension);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("BuyGold"));
        ChatState chat = TestServer.get().state().area(ChatState.class);
        // The refused tap must not promote the user, so promotedUntil still has no entry for them
        // here.
        assertFalse(chat.promotedUntil.containsKey(me.userId));

        PostJobsSupport.buyGold(me, 11);
        // The app keeps its own gold figure apart from the server account, so the topped-up
        // balance is copied into the data manager before the second tap is judged against it.
        AppStatus.getDataManager().setGold(me.gold);
        row(packs, 0).performClick();
        // This time the tap must raise a NotifyDialog instead of leaving the screen, and pressing
        // its positive button is what sends the purchase.
        NotifyDialog confirm = shownDialog(extension.getSupportFragmentManager(), NotifyDialog.class);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> chat.promotedUntil.containsKey(me.userId));
        TestApp.await(() -> extension.getString(R.string.buy_extension_success).equals(ShadowToast.getTextOfLatestToast()));
        // Both balances must end at zero, so the gold bought here covers exactly the first pack's
        // 100 gold price shown in row 0.
        assertEquals(0, me.gold);
        assertEquals(0, AppStatus.getDataManager().getGold());
        // promotedUntil holds epoch seconds, so subtracting the current second gives the time
        // left: bought at t with expiry t+3600, a check a few seconds later gives about 3595,
        // inside (3500, 3600], and the 100-second margin absorbs the awaits.
        long hour = chat.promotedUntil.get(me.userId) - System.currentTimeMillis() / 1000;
        assertTrue(String.valueOf(hour), hour > 3500 && hour <= 3600);
    }
}
