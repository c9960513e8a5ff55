/*
 * Robolectric test of the two-tab ranking screen. It signs in four accounts against the shared
 * TestServer and has two fans buy gold and send gifts. It then opens LiveRankActivity and reads
 * each tab's RecyclerView rows as "nick:score" strings. Helpers find a tab's fragment by kind,
 * walk its view tree for the list, and pick the period buttons and the own-score line by child
 * position. Rankings are compared by relative order, not by absolute row, because other tests'
 * gifts share the server; the test moves the server's post clock forward, so tearDown must put it
 * back.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.PostJobsSupport.nextStarted;
import static com.lordenia.liveabroad.activity.PostJobsSupport.row;
import static com.lordenia.liveabroad.activity.PostJobsSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.fragment.StarAndWealthFragment;

import java.time.Clock;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.Account;
import appserver.PostState;

/**
 * Star and wealth leaderboards (job 17.1): LiveRankActivity's two tabs rank the users who received
 * and who sent gifts, by day, week, month and in total.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class LiveRankJobsTest {

    /**
     * The server's post area, whose clock decides which day, week and month a gift falls in; it
     * outlives each test because TestServer.get() returns the shared server.
     */
    private PostState posts;

    @Before
    public void setUp() throws Exception {
        posts = TestServer.get().state().area(PostState.class);
    }

    @After
    public void tearDown() {
        // Undoes the forty-day offset set in the test, so later tests on the same server see
        // today's rankings again.
        posts.clock = Clock.systemDefaultZone();
    }

    /**
     * Kind 1 is the star tab and kind 2 the wealth tab, and the pager page is kind - 1, so kind 1
     * selects page 0. Idling the main looper lets the pager attach the page before the fragment
     * manager is searched.
     */
    private static StarAndWealthFragment tab(LiveRankActivity ranks, int kind) {
        ViewPager pager = ranks.findViewById(R.id.viewPager);
        pager.setCurrentItem(kind - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ranks.getSupportFragmentManager().getFragments()) {
            // A fragment counts only when its view exists, since every helper below reads that
            // view.
            if (f instanceof StarAndWealthFragment && ((StarAndWealthFragment) f).getKind() == kind && f.getView() != null) {
                return (StarAndWealthFragment) f;
            }
        }
        throw new AssertionError("no rank tab " + kind);
    }

    private static RecyclerView list(StarAndWealthFragment tab) {
        return find(tab.getView(), RecyclerView.class);
    }

    /**
     * Depth-first, pre-order search that may return the given view itself; the first match in
     * child order wins, and null means no view of that type lies below.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The period tabs (day, week, month, total) above a ranking. */
    private static TextView period(StarAndWealthFragment tab, int index) {
        // Relies on the fragment layout putting the period buttons in its first child, in the
        // order day, week, month, total at indexes 0 to 3.
        LinearLayout periods = (LinearLayout) ((ViewGroup) tab.getView()).getChildAt(0);
        return (TextView) periods.getChildAt(index);
    }

    private static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        // Joined with a colon so a row reads like "Star1:25", the form assertRanked looks for.
        return text(row, R.id.tvNickName) + ":" + text(row, R.id.tvNumber);
    }

    /** "nick:score" rows of a ranking, top first (other tests' gifts of today may be in it too). */
    private static java.util.List<String> rows(RecyclerView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(rowText(list, i));
        }
        return rows;
    }

    private static void assertRanked(RecyclerView list, String higher, String lower) {
        java.util.List<String> rows = rows(list);
        int a = rows.indexOf(higher);
        int b = rows.indexOf(lower);
        // indexOf gives -1 for a missing row, so this fails when either row is absent or when
        // lower comes before higher; the failure message shows the whole list.
        org.junit.Assert.assertTrue(rows.toString(), a >= 0 && b > a);
    }

    private static String myScore(StarAndWealthFragment tab) {
        // The line with the signed-in user's own score is the fragment root's second child.
        return ((TextView) ((ViewGroup) tab.getView()).getChildAt(1)).getText().toString();
    }

    /** 17.1: gifts sent today rank their receivers (stars) and senders (wealth); a row opens the profile. */
    @Test
    public void giftsRankReceiversAndSenders_byPeriod() throws Exception {
        Account star1 = TestApp.signIn();
        star1.profile.put("nick", "Star1");
        Account star2 = TestApp.signIn();
        star2.profile.put("nick", "Star2");
        Account fan1 = TestApp.signIn();
        fan1.profile.put("nick", "Fan1");
        PostJobsSupport.buyGold(fan1, 11);
        PostJobsSupport.sendGift(star1.userId, 3, 1);   // heart: 50 gold, 25 diamonds to star1
        Account fan2 = TestApp.signIn();
        fan2.profile.put("nick", "Fan2");
        PostJobsSupport.buyGold(fan2, 11);
        PostJobsSupport.sendGift(star2.userId, 2, 1);   // kiss: 20 gold, 10 diamonds to star2

        LiveRankActivity ranks = Robolectric.buildActivity(LiveRankActivity.class).setup().get();
        StarAndWealthFragment stars = tab(ranks, 1);
        RecyclerView starList = list(stars);
        // Rows arrive asynchronously, so the test waits for at least its two entries before
        // reading positions.
        TestApp.await(() -> starList.getAdapter().getItemCount() >= 2);
        TestApp.assertOnScreen(ranks, starList);
        // The first row carries the top-three badge, which must be on screen here and visible
        // below.
        TestApp.assertOnScreen(ranks, starList.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivTopThree));
        // Star1 got 25 diamonds and Star2 got 10, so Star1 must rank above Star2.
        assertRanked(starList, "Star1:25", "Star2:10");
        TestApp.assertOnScreen(ranks, row(starList, 1));
        TestApp.assertOnScreen(ranks, ranks.findViewById(R.id.back));
        assertEquals(View.VISIBLE, row(starList, 0).findViewById(R.id.ivTopThree).getVisibility());

        StarAndWealthFragment wealth = tab(ranks, 2);
        RecyclerView wealthList = list(wealth);
        TestApp.await(() -> wealthList.getAdapter().getItemCount() >= 2);
        assertRanked(wealthList, "Fan1:50", "Fan2:20");
        // The own score of 20 is the gold Fan2 sent, Fan2 being the last account signed in.
        assertEquals(ranks.getString(R.string.rank_my_score, 20), myScore(wealth));

        // Clicking Fan1's row, wherever it landed, must open PersonHomeActivity with Fan1's id in
        // the "id" extra.
        row(wealthList, rows(wealthList).indexOf("Fan1:50")).performClick();
        Intent profile = nextStarted(ranks);
        assertEquals(PersonHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan1.userId, profile.getIntExtra("id", 0));

        // Forty days on, today's, this week's and this month's ranks are empty; the total keeps them.
        posts.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(40));
        // Forty days is longer than any month, which has at most 31 days, so the gifts drop out of
        // periods 0, 1 and 2. The total at index 3 still counts them.
        for (int p = 0; p < 3; p++) {
            period(wealth, p).performClick();
            TestApp.await(() -> wealthList.getAdapter().getItemCount() == 0);
            // Let this period's own answer arrive before the next is asked for (answers may cross).
            long until = System.currentTimeMillis() + 700;
            TestApp.await(() -> System.currentTimeMillis() > until);
        }
        // Total period: the same gifts in the same order as before the clock moved.
        period(wealth, 3).performClick();
        TestApp.await(() -> wealthList.getAdapter().getItemCount() >= 2);
        assertRanked(wealthList, "Fan1:50", "Fan2:20");
    }
}
