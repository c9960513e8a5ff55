/*
 * Drives the Me tab's withdrawal screens against the in-process test server, then checks both what
 * the screens show and what the server state holds afterwards. Each test seeds the signed-in
 * account and its MeState entry directly (payout account, diamonds, earlier withdrawals), opens
 * the Me tab, and follows the started intents into the withdrawal, payout form and record screens
 * by building those activities itself. Outcomes are read three ways: the latest toast, the
 * activity result, and the server-side fields of the account and MeState. The server instance is
 * shared, so a test that swaps a command handler restores it before finishing.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.fragment.MeTab.lastToast;
import static com.lordenia.liveabroad.fragment.MeTab.nextStarted;
import static com.lordenia.liveabroad.fragment.MeTab.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.fragment.MeTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.Account;
import appserver.AppServer;
import appserver.MeCommands;

/**
 * Withdrawals (jobs 15.1–15.4) from the Me tab's withdrawal row: the payout account and its review,
 * taking diamonds within the limit and the balance, the records, and the union author's notice,
 * against the server replacement.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {

    /**
     * Server-side view of the commands; tests change its state directly rather than through
     * requests.
     */
    private AppServer server;
    /**
     * The Me area of the server state, holding each user's payout account, withdrawals, union flag
     * and the withdrawal limit.
     */
    private MeCommands.MeState meState;
    /**
     * The server-side account of the signed-in user; its diamond field is the balance the server
     * checks and changes on a withdrawal.
     */
    private Account me;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        meState = server.state().area(MeCommands.MeState.class);
        me = TestApp.signIn();
        // Every test counts from 500: for example, 500 − 200 = 300 after a withdrawal, or an
        // unchanged 500 when one is refused.
        me.diamond = 500; // earned from gifts received earlier
    }

    /** A payout account sent before and approved by the server's reviewer. */
    private void approvedPayoutAccount() {
        // Writes the payout details straight into the kept record, then lets the server's review
        // approve it. The withdrawal screen therefore starts with an approved account and never
        // goes through the form.
        MeCommands.Me kept = meState.of(me.userId);
        kept.payoutName = "Ana Lima";
        kept.payoutIdNo = "X1234567";
        kept.payoutIdNoType = 1;
        kept.payoutAccountNo = "ana@pay.example";
        kept.payoutAccountNoType = 1;
        // Status 0 is the under-review state (job15_2 finds 0 right after sending the form), so
        // the review call that follows has a pending account to approve.
        kept.payoutStatus = 0;
        meState.reviewPayoutAccount(me.userId, true, "");
    }

    /** Me tab → withdrawal row, once its status (2007) has come. */
    private ExchargeActivity openWithdrawals() {
        MeTab tab = MeTab.open();
        // The tap only yields the intent; the test starts the activity itself below.
        Intent open = tab.tap(R.id.penson_rmb);
        assertEquals(ExchargeActivity.class.getName(), open.getComponent().getClassName());
        ExchargeActivity screen = Robolectric.buildActivity(ExchargeActivity.class, open).setup().get();
        // The limit label is filled from the status reply, so matching it against the server's
        // limit proves that reply has been applied. Without this wait, the reads of balance and
        // account could see the screen's state before loading.
        TestApp.await(() -> text(screen, R.id.limit).equals(string(R.string.excharge_hint, meState.withdrawLimit)));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Types the amount and presses confirm in one step; the screen's own checks run on that click.
     */
    private static void withdraw(ExchargeActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.edittext)).setText(amount);
        screen.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void job15_1_withdraw_diamondsTakenAndKeptAsRecord() {
        approvedPayoutAccount();
        ExchargeActivity screen = openWithdrawals();
        // The balance shown is the 500 seeded in setUp.
        assertEquals("500", text(screen, R.id.diamonds));
        assertEquals("ana@pay.example", text(screen, R.id.account));
        TestApp.assertOnScreen(screen, screen.findViewById(R.id.confirm));

        withdraw(screen, "200");

        // A successful withdrawal closes the screen, so finishing marks the end of the server
        // round trip.
        TestApp.await(screen::isFinishing);
        assertEquals(string(R.string.excharge_success_tips), lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // 500 − 200 = 300 on the server.
        assertEquals(300, me.diamond);
        MeCommands.Withdrawal kept = meState.of(me.userId).withdrawals.get(0);
        assertEquals(200, kept.diamonds);
        // A new withdrawal is kept with status 0 until it is settled.
        assertEquals(0, kept.status);
    }

    @Test
    public void job15_2_payoutAccount_sentForReview_lockedWhileUnderReview() {
        // No payout account is seeded here, so the screen offers the add button instead of an
        // account.
        ExchargeActivity screen = openWithdrawals();
        TestApp.assertOnScreen(screen, screen.findViewById(R.id.add));
        screen.findViewById(R.id.add).performClick();
        Intent open = nextStarted(screen);
        ExchargeAuthActivity form = Robolectric.buildActivity(ExchargeAuthActivity.class, open).setup().get();
        TestApp.assertOnScreen(form, form.findViewById(R.id.loopView_account));
        TestApp.assertOnScreen(form, form.findViewById(R.id.bt_post));

        // An empty form is refused on the device, before anything is sent.
        form.findViewById(R.id.bt_post).performClick();
        assertEquals(string(R.string.recharge_info_erro), lastToast());

        ((EditText) form.findViewById(R.id.et_name)).setText("Ana Lima");
        ((EditText) form.findViewById(R.id.et_id)).setText("X1234567");
        ((EditText) form.findViewById(R.id.et_account)).setText("ana@pay.example");
        // Moves the account-type wheel one row down from its first entry. The server then keeps
        // account type 2, while the ID type, not touched, stays 1.
        tapRowsBelowCentre(form.findViewById(R.id.loopView_account), 1);
        form.findViewById(R.id.bt_post).performClick();

        TestApp.await(form::isFinishing);
        assertEquals(string(R.string.save_succ), lastToast());
        MeCommands.Me kept = meState.of(me.userId);
        // Sent accounts wait for review with status 0.
        assertEquals(0, kept.payoutStatus);
        assertEquals("Ana Lima", kept.payoutName);
        assertEquals("ana@pay.example", kept.payoutAccountNo);
        assertEquals(2, kept.payoutAccountNoType);
        assertEquals(1, kept.payoutIdNoType);

        // Hands the form's result back to the withdrawal screen as Android would; the screen
        // reloads and shows the account as under review.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, null);
        TestApp.await(() -> text(screen, R.id.account).equals(string(R.string.activity_auth_ing)));
        screen.findViewById(R.id.add).performClick();
        assertEquals(string(R.string.excharge_add_authing), lastToast());
        // While the account is under review, the amount check never reaches the server, so the
        // balance stays 500.
        withdraw(screen, "200");
        assertEquals("no withdrawal before the account is approved", string(R.string.excharge_auth_tips), lastToast());
        assertEquals(500, me.diamond);
    }

    @Test
    public void job15_3_records_newestFirstWithTheirState_noMorePages() throws Exception {
        approvedPayoutAccount();
        // First withdrawal: 200 diamonds, then approved. The second, 150 diamonds, stays pending,
        // so the list holds one settled and one pending row.
        MeCommands.Withdrawal first = meState.withdraw(me, 200);
        meState.settleWithdrawal(me, first.id, true, "");
        meState.withdraw(me, 150);

        ExchargeActivity screen = openWithdrawals();
        // The title bar button opens the records.
        MeTab.titleButton(screen).performClick();
        Intent open = nextStarted(screen);
        assertEquals(ExchargeRecordActivity.class.getName(), open.getComponent().getClassName());
        ExchargeRecordActivity records = Robolectric.buildActivity(ExchargeRecordActivity.class, open).setup().get();
        RecyclerView list = records.findViewById(R.id.swipe_target);
        TestApp.await(() -> list.getAdapter().getItemCount() == 2);
        TestApp.assertOnScreen(records, list);
        // Both rows must be laid out in the window, not just counted by the adapter.
        TestApp.assertOnScreen(records, list.getLayoutManager().findViewByPosition(1));

        // Newest first: the 150-diamond withdrawal is row 0 and shows +15.00, while 200 shows
        // +20.00. The list shows a tenth of the diamonds with two decimals.
        assertEquals("+15.00", rowText(list, 0, R.id.money));
        assertEquals(string(R.string.recharge_record_statu1), rowText(list, 0, R.id.statu));
        assertEquals("+20.00", rowText(list, 1, R.id.money));
        assertEquals(string(R.string.recharge_record_statu2), rowText(list, 1, R.id.statu));
        // Only the year prefix is checked, since the exact time depends on when the test runs.
        String year = String.valueOf(java.time.Year.now().getValue());
        assertTrue(rowText(list, 0, R.id.time), rowText(list, 0, R.id.time).startsWith(year + "-"));

        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) records.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Two rows fit in one page, so asking for more only brings the no-more toast and adds
        // nothing.
        TestApp.await(() -> string(R.string.nomore_exchage_record).equals(lastToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void job15_3_records_aFailedLoadMoreIsAskedAgain() throws Exception {
        approvedPayoutAccount();
        // The balance covers exactly 21 withdrawals at the limit: one more than the 20 rows the
        // first page shows.
        me.diamond = 21 * meState.withdrawLimit;
        for (int i = 0; i < 21; i++) {
            meState.withdraw(me, meState.withdrawLimit);
        }
        ExchargeActivity screen = openWithdrawals();
        MeTab.titleButton(screen).performClick();
        ExchargeRecordActivity records = Robolectric.buildActivity(ExchargeRecordActivity.class, nextStarted(screen)).setup().get();
        RecyclerView list = records.findViewById(R.id.swipe_target);
        TestApp.await(() -> list.getAdapter().getItemCount() == 20);
        com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipe = records.findViewById(R.id.swipeToLoadLayout);

        // Keeps the real handler for command 7006, so it can be put back after the failing page.
        appserver.CommandHandler pages = server.handler(7006);
        // Every 7006 request now fails with a server error, so the next page load fails.
        server.register(7006, request -> {
            throw new appserver.ApiError(AppServer.CODE_SERVER_ERROR, "down");
        });
        try {
            swipe.setLoadingMore(true);
            // The failed load must end the loading state; otherwise the second request below could
            // not start.
            TestApp.await(() -> !swipe.isLoadingMore());
        } finally {
            // Restored in finally because the server is shared, so a failed wait cannot leave
            // later tests with the failing handler.
            server.register(7006, pages);
        }
        swipe.setLoadingMore(true);
        // The second request for the same page brings the 21st row, so the failed page was asked
        // for again rather than skipped.
        TestApp.await(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void job15_4_unionAuthor_noticeAndWithdrawButtonDisabled() {
        approvedPayoutAccount();
        // Marks the user as a union author on the server before the screen loads its status.
        meState.of(me.userId).unionAuthor = 1;
        ExchargeActivity screen = openWithdrawals();

        withdraw(screen, "200");

        // The confirm tap shows the notice dialog instead of sending a withdrawal.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String notice = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals(string(R.string.exchange_content), notice);
        assertTrue("says why: the union", notice.contains("union"));
        // Besides the dialog, the screen disables confirm, and neither the balance nor the records
        // change.
        assertFalse(screen.findViewById(R.id.confirm).isEnabled());
        assertEquals(500, me.diamond);
        assertTrue(meState.of(me.userId).withdrawals.isEmpty());
    }

    // ---- the amount's rules (§P15)

    @Test
    public void amountUnderTheLimitOrOverTheBalance_refusedOnTheScreen() {
        approvedPayoutAccount();
        ExchargeActivity screen = openWithdrawals();

        // Empty input gets its own toast, apart from the limit and balance messages.
        withdraw(screen, "");
        assertEquals(string(R.string.excharge_num_tips), lastToast());
        // 50 is below the server's limit, so the toast repeats the limit hint.
        withdraw(screen, "50");
        assertEquals(string(R.string.excharge_hint, meState.withdrawLimit), lastToast());
        // 99999999999 is beyond the int range; it is refused with the same message as an amount
        // over the balance.
        withdraw(screen, "99999999999");
        assertEquals(string(R.string.excharge_erro_tips), lastToast());
        // 600 exceeds the 500 balance shown on the screen.
        withdraw(screen, "600");
        assertEquals(string(R.string.excharge_erro_tips), lastToast());
        assertFalse(screen.isFinishing());
        assertEquals(500, me.diamond);
    }

    @Test
    public void diamondsSpentElsewhereSinceTheMeTab_serverRefusesTheWithdrawal() {
        approvedPayoutAccount();
        ExchargeActivity screen = openWithdrawals();
        // Only the server's balance drops. The screen still shows 500, so its own check lets 200
        // through and the server must refuse it.
        me.diamond = 120; // the shown balance (500) is older than the server's

        withdraw(screen, "200");

        // The toast carries the server's error message as sent.
        TestApp.await(() -> "not enough diamonds".equals(lastToast()));
        assertFalse(screen.isFinishing());
        assertEquals(120, me.diamond);
        assertTrue(meState.of(me.userId).withdrawals.isEmpty());
    }

    @Test
    public void refusedWithdrawal_diamondsComeBack() throws Exception {
        approvedPayoutAccount();
        // 500 − 300 leaves 200 while the withdrawal is pending.
        MeCommands.Withdrawal w = meState.withdraw(me, 300);
        assertEquals(200, me.diamond);
        // Refusing it returns the 300 diamonds: 200 + 300 = 500.
        meState.settleWithdrawal(me, w.id, false, "Account closed");
        assertEquals(500, me.diamond);

        ExchargeActivity screen = openWithdrawals();
        MeTab.titleButton(screen).performClick();
        ExchargeRecordActivity records = Robolectric.buildActivity(ExchargeRecordActivity.class, nextStarted(screen)).setup().get();
        RecyclerView list = records.findViewById(R.id.swipe_target);
        TestApp.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(string(R.string.recharge_record_statu3), rowText(list, 0, R.id.statu));
        // The reviewer's reason is shown in the row's remark.
        assertEquals("Account closed", rowText(list, 0, R.id.remark));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Lays the list out at the full screen size (360 dp × 640 dp at density 3 is 1080 × 1920
        // px). Without this pass it has no bound view holders, and the lookup below would find
        // nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** A tap on the wheel n rows below its centre line, as a finger does it. */
    private static void tapRowsBelowCentre(LoopView wheel, int rows) {
        // The row height is taken as 17 sp × 2.2. At xxhdpi with font scale 1 this is 51 × 2.2 =
        // 112.2 px, so one row below centre is half the height plus 112.2.
        float itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                wheel.getResources().getDisplayMetrics()) * 2.2f;
        float y = wheel.getHeight() / 2f + rows * itemHeight;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Runs what the wheel posted to the main looper, so the selection has settled when the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
