/*
 * Drives the weekly check-in dialog from the Me tab against the test server, reading the server's
 * PostState to check the stored run length and reward counts. openCheckIn adds MainPersonFragment
 * to a bare activity, clicks the check-in row and waits for a WeeklyCheckInDialog to show its
 * confirm button. checkIn clicks that button and waits for the gift image. Days pass by moving the
 * PostState clock forward, and tearDown sets it back to the system clock.
 */
package com.lordenia.liveabroad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.fragment.MainPersonFragment;

import java.time.Clock;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.PostState;

/**
 * The weekly check-in (job 18.6) from the Me tab: the week's rewards, one check-in a day with the
 * reward of the run's day, the next day's reward, and a run that starts again after a missed day.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

    private PostState posts;

    @Before
    public void setUp() throws Exception {
        // Read from the test server's state before each test; the tests assert on its checkIns map
        // directly.
        posts = TestServer.get().state().area(PostState.class);
    }

    @After
    public void tearDown() {
        posts.clock = Clock.systemDefaultZone();
    }

    private static void later(PostState posts, int days) {
        // Offsets are measured from the real clock and don't add up: later(posts, 1) then
        // later(posts, 3) leaves the server three days ahead, two days after the previous
        // check-in, so one day is skipped.
        posts.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(days));
    }

    /** Me tab → check-in: the dialog the person_checkin row opens, once its 2015 answer is shown. */
    private static WeeklyCheckInDialog openCheckIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainPersonFragment me = new MainPersonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.getView().findViewById(R.id.person_checkin).performClick();
        // A one-element array lets the polling lambda store the dialog it finds, since captured
        // locals must be effectively final.
        WeeklyCheckInDialog[] dialog = new WeeklyCheckInDialog[1];
        TestApp.await(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // The fragment can be listed before its view is filled, so both the non-null view
                // and the visible confirm button are required before it counts as open.
                if (f instanceof WeeklyCheckInDialog && f.getView() != null
                        && f.getView().findViewById(R.id.btCheckinConfirm).getVisibility() == View.VISIBLE) {
                    dialog[0] = (WeeklyCheckInDialog) f;
                }
            }
            return dialog[0] != null;
        });
        return dialog[0];
    }

    /** The dialog's window laid out as on a 1080x1920 phone: the view is inside it, with a size. */
    private static void assertOnScreen(WeeklyCheckInDialog dialog, View view) {
        View root = dialog.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view must be shown, have a size and lie fully inside the 1920-pixel-tall window; on
        // failure the message gives its top and height.
        assertTrue(view + " at " + at[1] + " height " + view.getHeight(), view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && at[1] + view.getHeight() <= 1920);
    }

    private static String text(WeeklyCheckInDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void checkIn(WeeklyCheckInDialog dialog) {
        Button button = dialog.getView().findViewById(R.id.btCheckinConfirm);
        // This label shows the dialog is still offering a check-in; after one succeeds the button
        // reads string_confirm instead.
        assertEquals(dialog.getString(R.string.checkin), button.getText().toString());
        button.performClick();
        // ivGiftGet becoming visible marks an accepted check-in; a refused one leaves it GONE, as
        // the second test checks.
        TestApp.await(() -> dialog.getView().findViewById(R.id.ivGiftGet).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkInOnceADay_rewardOfTheRunsDay_restartsAfterAMissedDay() throws Exception {
        Account me = TestApp.signIn();
        WeeklyCheckInDialog first = openCheckIn();
        RecyclerView week = first.getView().findViewById(R.id.rvCheckInWeek);
        // The week list holds seven reward cells.
        assertEquals(7, week.getAdapter().getItemCount());
        assertOnScreen(first, first.getView().findViewById(R.id.btCheckinConfirm));
        // A user who has never checked in starts at zero consecutive days.
        assertEquals(String.format(first.getString(R.string.signed_consecutive_days), 0), text(first, R.id.tvText));

        checkIn(first);
        // Day one of a run gives a Rose; the server then stores a run of 1 and a count of one
        // Rose.
        assertEquals(String.format(first.getString(R.string.signin_reward_get), "Rose"), text(first, R.id.tvGiftGetText));
        assertEquals(first.getString(R.string.string_confirm), text(first, R.id.btCheckinConfirm));
        assertEquals(1, posts.checkIns.get(me.userId).days);
        assertEquals(Integer.valueOf(1), posts.checkIns.get(me.userId).rewards.get("Rose"));

        // the same day: the dialog only confirms, and the button closes it
        WeeklyCheckInDialog again = openCheckIn();
        assertEquals(again.getString(R.string.string_confirm), text(again, R.id.btCheckinConfirm));
        assertEquals(String.format(again.getString(R.string.signed_consecutive_days), 1), text(again, R.id.tvText));
        // On the same day the button already reads confirm; clicking it dismisses the dialog and
        // the stored run stays at 1.
        again.getView().findViewById(R.id.btCheckinConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isAdded());
        assertEquals(1, posts.checkIns.get(me.userId).days);

        // the next day: day 2 of the run
        later(posts, 1);
        WeeklyCheckInDialog next = openCheckIn();
        checkIn(next);
        assertEquals(String.format(next.getString(R.string.signin_reward_get), "Bronze badge"), text(next, R.id.tvGiftGetText));
        assertEquals(2, posts.checkIns.get(me.userId).days);

        // a day missed: the run starts again at day 1
        later(posts, 3);
        WeeklyCheckInDialog after = openCheckIn();
        assertEquals(String.format(after.getString(R.string.signed_consecutive_days), 0), text(after, R.id.tvText));
        checkIn(after);
        assertEquals(1, posts.checkIns.get(me.userId).days);
        assertEquals(Integer.valueOf(2), posts.checkIns.get(me.userId).rewards.get("Rose"));
        // The rewards given here leave the account's gold and VIP state unchanged.
        assertEquals(0, me.gold);
        assertEquals(0, me.isVip);
    }

    /** A second check-in the same day (a stale dialog) is refused by the server, with its message. */
    @Test
    public void secondCheckInTheSameDay_isRefused() throws Exception {
        Account me = TestApp.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built from local data instead of a server reply, this dialog keeps offering a check-in
        // after the fresh one below succeeds.
        CheckInData notYet = new CheckInData();
        notYet.setIsChcekIn(2);
        notYet.setAwardList(new java.util.ArrayList<>());
        WeeklyCheckInDialog stale = WeeklyCheckInDialog.newInstance(notYet);
        stale.show(host.getSupportFragmentManager(), "WeeklyCheckInDialog");
        shadowOf(Looper.getMainLooper()).idle();

        WeeklyCheckInDialog fresh = openCheckIn();
        checkIn(fresh);
        // This click arrives after today's check-in, so the server refuses it with a toast; the
        // gift image stays GONE, and the stored run and Rose count stay at 1.
        stale.getView().findViewById(R.id.btCheckinConfirm).performClick();
        TestApp.await(() -> "Already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, stale.getView().findViewById(R.id.ivGiftGet).getVisibility());
        assertEquals(1, posts.checkIns.get(me.userId).days);
        assertTrue(posts.checkIns.get(me.userId).rewards.get("Rose") == 1);
    }
}
