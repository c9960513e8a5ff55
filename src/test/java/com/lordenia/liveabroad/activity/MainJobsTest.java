/*
 * Drives the app's main screen and its discovery pages through Robolectric against an in-process
 * server, one test per job, and checks both what the views show and what the server state
 * recorded. Each test seeds accounts, places, follows or banners straight into the server's state,
 * opens activities through open(), which records every controller for tearDown, and then polls
 * with TestApp.await until the asynchronous answers have reached the views. The static helpers
 * walk the view tree by visibility, id or text, or feed synthetic touch events to card stacks and
 * range bars, so the tests need no extra test-only hooks in the app. setUp resets the shared
 * filter config before each test, because the list tests depend on which users those filters let
 * through.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.AppConfig;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.OperationDialog;
import com.lordenia.liveabroad.dialog.ReportDialog;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.ChatState;
import appserver.DiscoveryState;
import appserver.LiveState;
import appserver.ProfileFixtures;

/**
 * Jobs 3.1–3.15 (the main screen and discovery) from the main screen, against the server
 * replacement: the user lists and their filters, the chosen cards and the match, search, the
 * profile page with follow and report, the live list with banners, push pop-ups, location, exit
 * and forced offline. The list lock (§P1), the chosen cards' VIP prompt (§P2) and the VIP-gated
 * photos (§P7) are met by a user who has not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Shared server whose state the tests seed before opening screens and read back afterwards to
     * check what the app sent.
     */
    private AppServer server;
    /**
     * The signed-in user; every account made by user() is someone other than this one.
     */
    private Account me;

    /**
     * Every controller opened by this test, so tearDown can take each activity down even when the
     * test fails half-way. JUnit builds a new instance per test, so the list starts empty each
     * time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server must exist before signIn, which signs the user in against it.
        server = TestServer.get();
        me = TestApp.signIn();
        // A fresh start of the app: the filter screen's defaults (any sex, age 0-80, every area, any time).
        AppConfig filters = AppStatus.getInstance().getDeviceTokenStore();
        // AppStatus hands out one config object, so a filter saved by an earlier test (for example
        // the sex and age filter test) would otherwise narrow the next test's lists.
        filters.setScreenSex(-1);
        filters.setMinAge(0);
        filters.setMaxAge(80);
        filters.setAreaId(0);
        filters.setAreaLevel(0);
        filters.setTimeLimit(0);
    }

    @After
    public void tearDown() {
        // Undoes the fake position that the location test sets, so later tests start with no
        // device location.
        LocationClient.clearDeviceLocation();
        // Banners added by openMainWithBanner live in server state, not in the activity, so they
        // must be cleared or every later Live tab would show them.
        server.state().area(DiscoveryState.class).banners.clear();
        for (ActivityController<?> controller : opened) {
            // pause, stop and destroy are run in order for each recorded controller; an activity
            // that closed itself during the test (after save, back or logout) can make this chain
            // throw, which is ignored.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Another user of the server with a finished profile. */
    private Account user(String nick, int sex, int age) {
        // The account is made directly in server state, so it exists before any screen asks for
        // lists and costs no network round trip.
        Account account = server.state().newAccount();
        account.isInfo = 1;
        account.profile.put("nick", nick);
        account.profile.put("sex", sex);
        account.profile.put("age", age);
        return account;
    }

    private MainActivity openMain() {
        return open(MainActivity.class, new Intent());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity
        // already has a laid-out view tree.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so tearDown can destroy it.
        opened.add(controller);
        return controller.get();
    }

    /** Every visible text under a view, in order. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so recursion stops there; a null view
        // gives an empty list rather than failing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            // Pre-order, depth-first: a parent's text comes before its children's, and siblings
            // follow child order, which is the on-screen order for linear lists.
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The first view under root that passes the test, or null. */
    static View find(View root, Predicate<View> test) {
        // Pre-order, depth-first search that also tests root itself; unlike texts() it ignores
        // visibility, so callers that want only shown views must check that in the predicate.
        if (root == null) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // isShown also requires every ancestor to be visible and attached, so text on a hidden
        // page or a recycled off-screen row does not match.
        return find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** The nicknames the list shows, in order, of the given users only. */
    private static List<String> shownNicks(View list, String... nicks) {
        // Keeps texts() order and drops everything else. Example: texts ["Nadim", "1KM", "Farah",
        // "30"] with nicks Farah and Nadim give ["Nadim", "Farah"]. A nick that appears twice in
        // the list is kept twice.
        List<String> shown = new ArrayList<>();
        for (String text : texts(list)) {
            for (String nick : nicks) {
                if (nick.equals(text)) {
                    shown.add(text);
                }
            }
        }
        return shown;
    }

    private static void idle() {
        // Runs only the main-looper tasks due now; it does not move the clock, so delayed work
        // needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        // One-element array because the polling lambda cannot assign a local; it carries the
        // intent out of await.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start, and a second helper call cannot return the same intent.
        TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Intent nextStartedOfApp() {
        Intent[] next = new Intent[1];
        // Starts made from the application context (push clicks, forced logout) are queued on the
        // application's shadow, not on any activity's.
        TestApp.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Fragment> T shownDialog(FragmentActivity activity, Class<T> type) {
        // The found slot is not reset between polls; once a showing dialog of the type is seen,
        // await ends on that poll.
        Object[] found = new Object[1];
        TestApp.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only a dialog actually showing counts, so a fragment added but not yet shown
                // keeps the wait going. The cast means the requested type must be a
                // DialogFragment.
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id, Object... args) {
        // Formats with args the same way the app does, so expected strings track the resources
        // rather than hard-coded text.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Opens the home tab; its list page (nearby first) once it has its first answer. */
    private static RecyclerView homeList(MainActivity main) {
        // Tab index 1 is the home tab; its fragment and list are created only after the tab is
        // selected.
        main.tabHost.setCurrentTab(1);
        RecyclerView[] list = new RecyclerView[1];
        // findViewById returns the first recyclerView in the tree, which is the nearby page;
        // waiting for a non-empty adapter means the first server answer has arrived.
        TestApp.await(() -> (list[0] = main.findViewById(R.id.recyclerView)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        return list[0];
    }

    /** Drags the top card of a card stack to one side, far enough for it to leave. */
    private static void swipe(View stack, boolean right) {
        // The gesture moves the pointer 45% of the stack's width from its middle in five steps 10
        // ms apart and lifts at 60 ms. For a 1080-pixel-wide stack: x = 540, to = 1026 to the
        // right or 54 to the left.
        long t = SystemClock.uptimeMillis();
        float x = stack.getWidth() / 2f;
        float y = stack.getHeight() / 2f;
        float to = x + (right ? 1 : -1) * stack.getWidth() * 0.45f;
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + (to - x) * i / 5, y, 0));
        }
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        // Runs the card's release handling posted to the main looper, so the next card is on top
        // before the caller checks again.
        idle();
    }

    /** Drags a thumb of the age range bar from one place of its track to another. */
    private static void drag(View bar, float from, float to) {
        // The track is taken as inset 11 dp from each padded edge. from and to are fractions of
        // the track: 0 is its left end, 1 its right.
        float r = 11 * bar.getResources().getDisplayMetrics().density;
        float x0 = bar.getPaddingLeft() + r;
        // Example: a 600-pixel bar, no padding, density 3: r = 33, x0 = 33, len = 534, so a
        // fraction of 0.5 lands at x = 300.
        float len = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * r;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A single move straight to the target point is enough; the thumb under the down point is
        // the one dragged.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 + from * len, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x0 + to * len, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x0 + to * len, y, 0));
    }

    // ------------------------------------------------------------------ jobs

    /** 3.1: the Home tab lists the users nearby, nearest first, with their distance. */
    @Test
    public void homeTab_listsNearbyUsersNearestFirst() throws Exception {
        DiscoveryState places = server.state().area(DiscoveryState.class);
        Account far = user("Farah", 1, 30);
        Account near = user("Nadim", 1, 28);
        // The near user is 0.01 degrees of longitude east of me, under 1 km; the far one is 0.3
        // degrees east, roughly 22 km at this latitude, which the list is expected to show as
        // 21KM.
        places.locations.put(me.userId, new double[]{48.8566, 2.3522});
        places.locations.put(far.userId, new double[]{48.8566, 2.6522});
        places.locations.put(near.userId, new double[]{48.8566, 2.3622});

        RecyclerView list = homeList(openMain());

        // Polled because the list may first fill before the locations are applied; only the two
        // seeded nicks are compared, so other accounts in the list do not matter.
        TestApp.await(() -> shownNicks(list, "Farah", "Nadim").equals(List.of("Nadim", "Farah")));
        assertTrue(texts(list).contains("21KM"));
    }

    /** §P1: a user without VIP who reaches the end of a full page meets the lock with its countdown. */
    @Test
    public void homeList_locksAfterLookNumUsers_forUserWithoutVip() throws Exception {
        DiscoveryState rules = server.state().area(DiscoveryState.class);
        // lookNum extra users ensure the server has more than one locked page's worth to send.
        for (int i = 0; i < rules.lookNum; i++) {
            user("Crowd" + i, 1, 25);
        }
        RecyclerView list = homeList(openMain());
        // More than lookNum rows means the full page has arrived.
        TestApp.await(() -> list.getAdapter().getItemCount() > rules.lookNum);
        // Scrolling to the last row binds the row at the end of the page, where the lock tip with
        // its countdown appears.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.await(() -> {
            TextView tip = (TextView) find(list, v -> v.getId() == R.id.limitTip);
            // The tip must contain a digit, which shows the countdown has started and not only the
            // tip layout.
            return tip != null && tip.isShown() && tip.getText().toString().matches(".*\\d+.*");
        });
        // While locked the adapter holds exactly lookNum + 1 rows; a later page would make it
        // larger.
        assertEquals("the list stays at one page while locked", rules.lookNum + 1, list.getAdapter().getItemCount());
        assertEquals(0, me.isVip);
        // When the countdown ends the list goes on with page 2.
        user("Later", 1, 25);
        // Moves the main-looper clock by lockTime seconds so the countdown reaches zero without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(rules.lockTime));
        TestApp.await(() -> list.getAdapter().getItemCount() > rules.lookNum + 1);
    }

    /** 3.1: the server's contactUs chooses the Home lists: other than 0, the women's list and an Auth tab. */
    @Test
    public void homeLists_followTheServersContactUs() throws Exception {
        DiscoveryState places = server.state().area(DiscoveryState.class);
        places.locations.put(me.userId, new double[]{48.8566, 2.3522});
        places.locations.put(user("Warda", 0, 30).userId, new double[]{48.8566, 2.3622});
        String contactUs = server.state().contactUs;
        // The value is read during the handshake, so it is set before handshake and put back in
        // finally; the signed-in app keeps what it read, while later tests see the old server
        // value.
        server.state().contactUs = "1";
        try {
            TestApp.handshake();
        } finally {
            server.state().contactUs = contactUs;
        }
        MainActivity main = openMain();
        RecyclerView list = homeList(main);
        TestApp.await(() -> shownNicks(list, "Warda").equals(List.of("Warda")));
        // The Auth tab is found by its label text among shown views under contentPanel.
        assertNotNull(withText(main.findViewById(R.id.contentPanel), string(R.string.tab_auth)));
    }

    /** 3.2: the promoted users' strip shows whoever bought a promotion; a tap opens their page. */
    @Test
    public void promotedStrip_showsPromotedUser_andOpensTheirPage() throws Exception {
        Account star = user("Star", 0, 24);
        // promotedUntil holds epoch seconds; now plus 3600 keeps the promotion running for an
        // hour.
        server.state().area(ChatState.class).promotedUntil.put(star.userId, System.currentTimeMillis() / 1000 + 3600);
        MainActivity main = openMain();
        homeList(main);
        RecyclerView strip = main.findViewById(R.id.spreadRecyclerView);
        TestApp.await(() -> withText(strip, "Star") != null);

        View item = withText(strip, "Star");
        // The click listener sits on the item root with id content, so the walk climbs from the
        // nickname to it. It assumes such an ancestor exists; otherwise getParent eventually stops
        // being a View.
        while (item.getId() != R.id.content) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = nextStarted(main);
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        // The profile page is addressed by the int extra id.
        assertEquals(star.userId, next.getIntExtra("id", 0));
    }

    /** 3.3: swiping a card right likes (follows) the user; a like back opens the match screen, then chat. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void chosenCards_swipeRightOnUserWhoLikedMe_matchesAndOpensChat() throws Exception {
        Account admirer = user("Amira", 0, 26);
        // The admirer already follows me, so my right swipe makes the follow mutual, which is what
        // leads to the match screen.
        server.state().area(LiveState.class).setFollow(admirer.userId, me.userId, true);
        MainActivity main = openMain();
        homeList(main);
        // The first shown TabLayout under contentPanel is the Home page's inner tabs; index 1 is
        // the chosen cards.
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout)
                find(main.findViewById(R.id.contentPanel), v -> v instanceof com.google.android.material.tabs.TabLayout && v.isShown());
        tabs.getTabAt(1).select();
        View stack = main.findViewById(R.id.frame);
        TestApp.await(() -> stack.isShown() && withText(stack, "Amira") != null);
        // Each card fills the stack and hides the cards below it.
        TestApp.assertOnScreen(main, stack);
        // The top card of the stack is its last child.
        View top = ((ViewGroup) stack).getChildAt(((ViewGroup) stack).getChildCount() - 1);
        assertEquals(stack.getHeight(), top.getHeight());
        // An opaque background is what keeps cards below from showing through.
        assertEquals(android.graphics.PixelFormat.OPAQUE, top.getBackground().getOpacity());
        // Cards above Amira's are other users; they are passed by to the left.
        while (!isTopCard(stack, "Amira")) {
            swipe(stack, false);
        }
        swipe(stack, true);

        Intent match = nextStarted(main);
        assertEquals(LikeSuccessActivity.class.getName(), match.getComponent().getClassName());
        // Both the follow and the like are checked on the server, since the match screen alone
        // does not prove the request reached it.
        assertTrue(server.state().area(LiveState.class).follows(me.userId, admirer.userId));
        assertTrue(server.state().area(ChatState.class).likersOf(admirer.userId).contains(me.userId));

        LikeSuccessActivity success = open(LikeSuccessActivity.class, match);
        TestApp.assertOnScreen(success, success.findViewById(R.id.btChat));
        success.findViewById(R.id.btChat).performClick();
        // The chat start is queued synchronously by the click, so it is read without waiting.
        Intent chat = shadowOf(success).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat peer is passed as the user id written as a string.
        assertEquals(String.valueOf(admirer.userId), chat.getStringExtra("userName"));
    }

    private static boolean isTopCard(View stack, String nick) {
        ViewGroup cards = (ViewGroup) stack;
        View top = null;
        // Scans from the last child down and skips cards that are no longer visible, so a card
        // swiped away but still attached is not taken as the top.
        for (int i = cards.getChildCount() - 1; i >= 0; i--) {
            if (cards.getChildAt(i).getVisibility() == View.VISIBLE) {
                top = cards.getChildAt(i);
                break;
            }
        }
        return top != null && withText(top, nick) != null;
    }

    /** §P2: a user without VIP gets the VIP prompt after lookNum swipes of the chosen cards. */
    @Test
    public void chosenCards_promptVipEveryLookNumSwipes_forUserWithoutVip() throws Exception {
        DiscoveryState rules = server.state().area(DiscoveryState.class);
        // Two more cards than chosenLookNum keep the stack from running empty before the prompt is
        // due.
        for (int i = 0; i < rules.chosenLookNum + 2; i++) {
            user("Card" + i, 0, 22);
        }
        MainActivity main = openMain();
        homeList(main);
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout)
                find(main.findViewById(R.id.contentPanel), v -> v instanceof com.google.android.material.tabs.TabLayout && v.isShown());
        tabs.getTabAt(1).select();
        View stack = main.findViewById(R.id.frame);
        View vip = main.findViewById(R.id.rl_vip);
        TestApp.await(() -> stack.isShown() && ((ViewGroup) stack).getChildCount() > 0);
        // The loop makes chosenLookNum - 2 swipes with the prompt hidden after each; the next
        // swipe, number chosenLookNum - 1, must show it. Example: chosenLookNum = 5 gives three
        // hidden checks, then the prompt after the fourth swipe.
        for (int i = 1; i < rules.chosenLookNum - 1; i++) {
            swipe(stack, false);
            assertFalse(vip.isShown());
        }
        swipe(stack, false);
        assertTrue("the VIP prompt covers the cards", vip.isShown());
    }

    /** 3.4: the filter screen's sex and age reach the Home list, which shows only who fits. */
    @Test
    public void filterScreen_ageAndSex_filterTheHomeList() throws Exception {
        user("Young", 1, 19);
        user("Middle", 1, 35);
        MainActivity main = openMain();
        RecyclerView list = homeList(main);
        // Both users must be listed before filtering, so their later absence comes from the filter
        // and not from a slow answer.
        TestApp.await(() -> shownNicks(list, "Young", "Middle").size() == 2);

        main.findViewById(R.id.searchBtn).performClick();
        Intent filter = nextStarted(main);
        assertEquals(ScreenActivity.class.getName(), filter.getComponent().getClassName());
        ScreenActivity screen = open(ScreenActivity.class, filter);
        ((android.widget.RadioGroup) screen.findViewById(R.id.radio_sex)).check(R.id.rb_sex1);
        View ages = screen.findViewById(R.id.rattingbar);
        // With the 0 to 80 defaults from setUp, the min thumb moves from the left end to the point
        // for 30.5 and the max thumb from the right end to 40.5; the half keeps each off an exact
        // step. Young (19) falls outside and Middle (35) inside.
        drag(ages, 0f, 30.5f / 80);
        drag(ages, 1f, 40.5f / 80);
        screen.findViewById(R.id.save).performClick();
        // Save closes the filter screen; the same Home list instance then reloads with the new
        // filters.
        assertTrue(screen.isFinishing());

        TestApp.await(() -> shownNicks(list, "Young", "Middle").equals(List.of("Middle")));
    }

    /** 3.4: the filter saved without a new place keeps the place chosen before. */
    @Test
    public void filterScreen_savedWithoutNewPlace_keepsThePlace() throws Exception {
        AppConfig filters = AppStatus.getInstance().getDeviceTokenStore();
        // A place chosen earlier, set directly in the shared config.
        filters.setArea("Spain");
        filters.setAreaId(34);
        filters.setAreaLevel(1);
        // No place is picked on the screen before save, so only save's handling of the existing
        // values is exercised.
        ScreenActivity screen = open(ScreenActivity.class, new Intent().putExtra("type", 1));
        screen.findViewById(R.id.save).performClick();

        assertEquals("Spain", filters.getArea());
        assertEquals(34, filters.getAreaId());
    }

    /** 3.5: searching by ID finds the user; an empty search is refused; a hit opens the profile. */
    @Test
    public void searchById_findsUser_andEmptySearchIsRefused() throws Exception {
        Account wanted = user("Zeyna", 0, 27);
        ScreenActivity screen = open(ScreenActivity.class, new Intent().putExtra("type", 1));
        screen.findViewById(R.id.llsearch).performClick();
        Intent intent = nextStarted(screen);
        SearchNickIdActivity search = open(SearchNickIdActivity.class, intent);
        EditText box = search.findViewById(R.id.etSearch);

        // Searching with the box still empty must only show the refusal toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(string(R.string.search_cannt_be_empty), latestToast());

        box.setText(String.valueOf(wanted.userId));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.swipe_target);
        String idText = "ID:" + wanted.userId;
        // The result row shows the id prefixed with ID:, which the wait uses to tell the hit from
        // other rows.
        TestApp.await(() -> withText(results, idText) != null);

        View row = withText(results, idText);
        // Climbs to the direct child of the results list, the item root that takes the click.
        while (row.getParent() != results) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = nextStarted(search);
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(wanted.userId, next.getIntExtra("id", 0));
    }

    /** 3.6 and §P7: the profile page shows the user; photos past the free ones stay behind VIP. */
    @Test
    public void profilePage_showsUser_andPhotosPastFreeOnesAreGated() throws Exception {
        Account host = user("Lina", 0, 29);
        int free = server.state().area(DiscoveryState.class).freePhotos;
        // The loop runs free + 1 times, so exactly one photo lies past the free ones. Example:
        // free = 3 gives four photos at positions 0 to 3, with position 3 the first past the free
        // ones.
        for (int i = 0; i <= free; i++) {
            ProfileFixtures.shownPhoto(server.state(), host, server.url() + "/files/lina" + i + ".jpg");
        }
        PersonHomeActivity page = open(PersonHomeActivity.class, new Intent().putExtra("id", host.userId));
        TestApp.await(() -> "Lina".equals(((TextView) page.findViewById(R.id.nickname)).getText().toString()));
        assertEquals("ID:" + host.userId, ((TextView) page.findViewById(R.id.id)).getText().toString());
        // Opening the page records a visit; each entry's first element is the visitor's id.
        assertTrue("the visit is kept", server.state().area(ChatState.class).visitorsOf(host.userId).stream()
                .anyMatch(v -> v[0] == me.userId));

        RecyclerView photos = page.findViewById(R.id.recyclerview);
        assertEquals(free + 1, photos.getAdapter().getItemCount());
        photos.scrollToPosition(0);
        // Scrolling then idling lets the list lay out and bind that position; before that
        // findViewHolderForAdapterPosition returns null.
        idle();
        assertFalse(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.limit).isShown());
        photos.scrollToPosition(free);
        idle();
        View gated = photos.findViewHolderForAdapterPosition(free).itemView;
        assertTrue("a user without VIP sees the lock", gated.findViewById(R.id.limit).isShown());
        // The VIP button of the locked photo must open the small buy dialog; isVip stays 0 because
        // nothing is bought.
        gated.findViewById(R.id.bt_vip).performClick();
        shownDialog(page, com.lordenia.liveabroad.dialog.BuyVipSmallDialog.class);
        assertEquals(0, me.isVip);
    }

    /** 3.7: follow then unfollow from the profile page; the server keeps each. */
    @Test
    public void profilePage_followThenUnfollow() throws Exception {
        Account host = user("Maya", 0, 31);
        LiveState live = server.state().area(LiveState.class);
        PersonHomeActivity page = open(PersonHomeActivity.class, new Intent().putExtra("id", host.userId));
        TestApp.await(() -> "Maya".equals(((TextView) page.findViewById(R.id.nickname)).getText().toString()));

        // The same button follows and, pressed again, unfollows; each press waits for its own
        // toast, which arrives only after the server answers.
        page.findViewById(R.id.follow).performClick();
        TestApp.await(() -> string(R.string.follow_success).equals(latestToast()));
        assertTrue(live.follows(me.userId, host.userId));

        page.findViewById(R.id.follow).performClick();
        TestApp.await(() -> string(R.string.followed_success).equals(latestToast()));
        assertFalse(live.follows(me.userId, host.userId));
    }

    /** 3.8: reporting a user from the profile page ends with the success notice. */
    @Test
    public void profilePage_reportUser() throws Exception {
        Account host = user("Rita", 0, 33);
        PersonHomeActivity page = open(PersonHomeActivity.class, new Intent().putExtra("id", host.userId));
        page.findViewById(R.id.tvReport).performClick();
        ReportDialog dialog = shownDialog(page, ReportDialog.class);
        // The reasons list lives in the dialog's window, not in the activity's view tree.
        RecyclerView reasons = dialog.getDialog().findViewById(R.id.rvReportReason);
        TestApp.await(() -> withText(reasons, string(R.string.spam)) != null);
        View spam = withText(reasons, string(R.string.spam));
        // Climbs to the row that takes the click, as in the search test.
        while (spam.getParent() != reasons) {
            spam = (View) spam.getParent();
        }
        spam.performClick();
        // Advances the main-looper clock 1.6 s so any work the dialog posts with a delay up to
        // that long runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        assertEquals(string(R.string.report_success), latestToast());
    }

    /** 3.9: the Live tab lists the rooms that are live, with the banners above them. */
    @Test
    public void liveTab_listsLiveRooms_withBanners() throws Exception {
        Account host = user("Hostess", 0, 27);
        // The room goes live in server state before the main screen opens, so the first Live
        // answer already includes it.
        server.state().area(LiveState.class).goLive(server.state(), host, 1, "Evening talk");
        MainActivity main = openMainWithBanner();
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // The rooms (6012) and the banners come in answers of their own.
        TestApp.await(() -> withText(list, "Evening talk") != null
                && find(list, v -> v.getId() == R.id.giftPagerInit) != null);
    }

    private MainActivity openMainWithBanner() {
        // Added before openMain so the first banner request already sees it; tearDown clears it
        // again.
        server.state().area(DiscoveryState.class).addBanner(DiscoveryState.BANNER_BROWSER, "Spring",
                server.url() + "/files/banner.png", "https://example.org/spring");
        return openMain();
    }

    /** 3.9: the arena card under the banners goes away when its close icon is tapped. */
    @Test
    public void liveTab_arenaCardClosed_leavesTheList() throws Exception {
        MainActivity main = openMainWithBanner();
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // The card is found by its close icon, shown only once the banner answer has been drawn.
        TestApp.await(() -> find(list, v -> v.getId() == R.id.ivClose && v.isShown()) != null);
        find(list, v -> v.getId() == R.id.ivClose && v.isShown()).performClick();

        // Done when no shown enter button is left in the list.
        TestApp.await(() -> find(list, v -> v.getId() == R.id.btEnterArena && v.isShown()) == null);
    }

    /** 3.10: a tap on a banner of type 2 opens its page in the browser. */
    @Test
    public void banner_opensItsPageInBrowser() throws Exception {
        MainActivity main = openMainWithBanner();
        RecyclerView list = main.findViewById(R.id.swipe_target);
        TestApp.await(() -> find(list, v -> v.getId() == R.id.ivBanner && v.isShown()) != null);
        ((View) find(list, v -> v.getId() == R.id.ivBanner && v.isShown()).getParent()).performClick();
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent carries the link given to addBanner unchanged.
        assertEquals("https://example.org/spring", browser.getDataString());
    }

    /** 3.11: an operation push pops up over the main screen; its button opens the user's page. */
    @Test
    public void operationPush_popsUp_andOpensUserPage() throws Exception {
        Account host = user("Promo", 0, 25);
        MainActivity main = openMain();
        // type 3 with paramId names a user page, the same pair the notification test uses.
        JSONObject custom = new JSONObject().put("type", 3).put("paramId", host.userId)
                .put("buttonText", "Say hello").put("closeTime", 5).put("popupImg", "");
        // A custom display type delivers the message to the app's handler for custom messages
        // instead of posting a notification.
        UMessage message = new UMessage(new JSONObject().put("display_type", UMessage.DISPLAY_TYPE_CUSTOM)
                .put("body", new JSONObject().put("custom", custom.toString())));
        // deliverMessage hands the message in as if it had just arrived while the main screen is
        // open.
        PushAgent.getInstance(main).deliverMessage(message);

        OperationDialog dialog = shownDialog(main, OperationDialog.class);
        View button = dialog.getDialog().findViewById(R.id.button);
        // The dialog's button shows buttonText from the push as given.
        assertEquals("Say hello", ((TextView) button).getText().toString());
        button.performClick();
        Intent next = nextStarted(main);
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(host.userId, next.getIntExtra("id", 0));
    }

    /** 3.12: tapping a push notification while the app runs opens the page it names. */
    @Test
    public void notificationTap_whileRunning_opensUserPage() throws Exception {
        Account host = user("Notif", 0, 25);
        MainActivity main = openMain();
        JSONObject custom = new JSONObject().put("type", 3).put("paramId", host.userId);
        // after_open set to the custom action routes the click to the app's own handler, which
        // reads the same custom JSON.
        UMessage message = new UMessage(new JSONObject().put("body", new JSONObject()
                .put("after_open", UMessage.NOTIFICATION_GO_CUSTOM).put("custom", custom.toString())));
        PushAgent.getInstance(main).clickNotification(message);
        // The start comes from the application context, so it is read from the application's
        // shadow.
        Intent next = nextStartedOfApp();
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(host.userId, next.getIntExtra("id", 0));
    }

    /** 3.13: the main screen reports where the device is; the server keeps it. */
    @Test
    public void mainScreen_reportsLocation() throws Exception {
        // Sets the position the location client reports; tearDown clears it.
        LocationClient.setDeviceLocation(41.0082, 28.9784, "Turkey", "Istanbul", "Istanbul");
        openMain();
        DiscoveryState places = server.state().area(DiscoveryState.class);
        // The report is asynchronous, so the test waits for the server to hold an entry for me.
        TestApp.await(() -> places.locations.containsKey(me.userId));
        // Compared within 1e-6, so the coordinates must arrive with at least six decimals intact.
        assertEquals(41.0082, places.locations.get(me.userId)[0], 1e-6);
        assertEquals(28.9784, places.locations.get(me.userId)[1], 1e-6);
    }

    /** 3.14: one back press warns, a second within two seconds signs out of IM and closes the app. */
    @Test
    public void doubleBack_exitsApp() throws Exception {
        MainActivity main = openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Calls the handler directly with one key event; both presses come at once, well within
        // two seconds.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(string(R.string.tip_keydown_quit), latestToast());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Closing may run after the IM logout finishes, so the test waits for it.
        TestApp.await(main::isFinishing);
        assertFalse(LocalNetwork.isSignedIn(String.valueOf(me.userId)));
    }

    /** 3.15: signed in elsewhere, the main screen says so and its button goes to the login page. */
    @Test
    public void forcedOffline_showsNotice_andGoesToLogin() throws Exception {
        MainActivity main = openMain();
        // forceOffline returns true only if it reached a signed-in IM session, which makes sure
        // the kick was delivered.
        assertTrue(LocalNetwork.forceOffline(String.valueOf(me.userId)));
        NotifyDialog notice = shownDialog(main, NotifyDialog.class);
        AlertDialog dialog = (AlertDialog) notice.getDialog();
        // The notice is an AlertDialog; its positive button is the one that leads to login.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the login start is queued before it is read.
        idle();
        Intent next = nextStartedOfApp();
        // Matches any class whose name begins with LoginActivity's name.
        assertTrue(next.getComponent().getClassName().startsWith(LoginActivity.class.getName()));
        assertFalse(LocalNetwork.isSignedIn(String.valueOf(me.userId)));
    }
}
