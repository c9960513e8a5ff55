/*
 * Runs the Me tab's jobs end to end against TestServer. Each test signs a user in, opens the tab
 * through MeTab, taps a row, builds the started screen from the returned Intent, drives it, and
 * then checks both the toast and the per-user record that MeCommands.MeState keeps on the server.
 * setUp grants camera and storage permissions and reports external storage as mounted so the photo
 * jobs can write their pictures, then marks the user as a phone account. Tests that need
 * verification call verified() before MeTab.open, because the tab shows its rows from what it
 * loads.
 */
package com.lordenia.liveabroad.fragment;

import static com.lordenia.liveabroad.fragment.MeTab.lastToast;
import static com.lordenia.liveabroad.fragment.MeTab.nextStarted;
import static com.lordenia.liveabroad.fragment.MeTab.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.activity.AuthActivity;
import com.lordenia.liveabroad.activity.AutoReplayActivity;
import com.lordenia.liveabroad.activity.GreetActivity;
import com.lordenia.liveabroad.activity.SetPriceActivity;
import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.dialog.SetPriceDialog;
import com.lordenia.liveabroad.application.AppStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.MeCommands;

/**
 * The Me tab's own jobs (14.1, 14.2, 14.6–14.9, 14.11) from the main screen's last tab against the
 * server replacement, with the rows that need VIP or verification (§P11) hidden or refused for a
 * user who has neither.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    /**
     * The shared server from TestServer.get(); a test that registers its own handler has to put
     * the old one back.
     */
    private AppServer server;
    /**
     * The server's Me-area state; tests read and set each user's verification, greeting, reply and
     * prices through it.
     */
    private MeCommands.MeState meState;
    private Account me;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        meState = server.state().area(MeCommands.MeState.class);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the camera and album paths do not stop at a runtime permission
        // request.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Reported as mounted for code that checks the storage state before writing a picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Signs in before any screen is built, so every load carries this account.
        me = TestApp.signIn();
        // A phone account, as the start's auto-login stores its login type.
        AppStatus.getDataManager().setUserType(0);
    }

    @Test
    public void job14_1_myAccount_balancesAndLevelsFromTheServer_levelPageOpens() throws Exception {
        // Set on the server's account before the tab opens, so the tab's load carries 350 diamonds
        // while gold keeps its starting 0.
        me.diamond = 350; // earned from gifts received earlier

        MeTab tab = MeTab.open();

        assertEquals("0", tab.text(R.id.gold));
        assertEquals("350", tab.text(R.id.diamonds));
        // The server gives ★2 for 350 diamonds; the level page fetched below must show the same
        // Level 2.
        assertEquals("★2", tab.text(R.id.tvUserDiamondLevel));
        assertEquals("LV.0", tab.text(R.id.tvUserGoldLevel));
        // Besides the TextView, the data manager must hold the loaded diamond count.
        assertEquals(350, AppStatus.getDataManager().getDiamond());
        assertFalse("not VIP: no badge", tab.shown(R.id.vip));
        assertEquals(String.valueOf(me.userId), tab.text(R.id.id));
        // Every row is in the window or reached by scrolling the tab.
        TestApp.assertOnScreen(tab.main, tab.view(R.id.penson_rmb));
        View settings = tab.view(R.id.penson_set);
        ((View) settings.getParent().getParent()).scrollTo(0, settings.getBottom());
        TestApp.assertOnScreen(tab.main, settings);

        Intent level = tab.tap(R.id.tvUserDiamondLevel);
        assertEquals(WebViewActivity.class.getName(), level.getComponent().getClassName());
        String url = level.getStringExtra("surl");
        // The URL must sit under the server's /level/ path and end with levType=2.
        assertTrue(url, url.startsWith(server.url() + "/level/") && url.endsWith("levType=2"));
        // Fetches the page over HTTP from the running server, so the test checks the page content
        // and not just the link.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Diamond level") && page.contains("Level 2"));
        }
    }

    /** The main screen's Me tab, left for the Live tab and opened again, keeps its page. */
    @Test
    public void meTab_thenLiveTab_thenMeTabAgain_keepsItsPage() {
        com.lordenia.liveabroad.activity.MainActivity main = Robolectric.buildActivity(
                com.lordenia.liveabroad.activity.MainActivity.class).setup().get();
        android.widget.TabWidget tabs = ((TabFragmentHost) main.findViewById(R.id.tabhost)).getTabWidget();
        // Tab 4 opens the Me fragment, which is found below by its tab-name tag; tab 0 is then
        // used to leave it.
        tabs.getChildTabViewAt(4).performClick();
        MainPersonFragment[] me = new MainPersonFragment[1];
        // Waits for both the fragment and its view, because the tab host adds the fragment after
        // the click.
        TestApp.await(() -> (me[0] = (MainPersonFragment) main.getSupportFragmentManager().findFragmentByTag(
                main.getString(R.string.main_tab_person))) != null && me[0].getView() != null);
        View page = me[0].getView();
        tabs.getChildTabViewAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same View object must come back, so switching tabs must not rebuild the fragment's
        // view.
        assertTrue(me[0].getView() == page && page.isShown());
    }

    @Test
    public void job14_2_changeAvatar_cameraShotUploadedAndSaved() throws Exception {
        MeTab tab = MeTab.open();

        // frameIcon opens the photo popup that takePhotoWithCamera answers.
        tab.view(R.id.frameIcon).performClick();
        MeTab.takePhotoWithCamera(tab.main);

        // The upload and the profile update both finish asynchronously; polling until headImg
        // names a /files/ URL waits for both.
        TestApp.await(() -> me.profile.getString("headImg").contains("/files/"));
        String head = me.profile.getString("headImg");
        assertEquals(head, AppStatus.getDataManager().getHeadImage());
        // The file key is whatever follows /files/; for example, …/files/ab.jpg gives ab.jpg,
        // which is looked up in the server's file table.
        String path = head.substring(head.indexOf("/files/") + "/files/".length());
        // The file must have been uploaded through command 100.
        assertEquals(100, server.state().files.get(path).command);
    }

    /** A verification photo sent and passed by the server's reviewer. */
    private void verified() {
        // Sets the status to pending without sending a photo, so reviewVerification acts on a
        // pending request, as it would after a real send.
        meState.of(me.userId).verifyStatus = MeCommands.VERIFY_PENDING;
        meState.reviewVerification(me, true, "");
    }

    @Test
    public void job14_6_verification_photoSentThenUnderReviewThenPassed() throws Exception {
        MeTab tab = MeTab.open();
        assertTrue("never verified: the row offers it", tab.shown(R.id.penson_auth));
        assertFalse(tab.shown(R.id.auth));

        Intent open = tab.tap(R.id.penson_auth);
        assertEquals(AuthActivity.class.getName(), open.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, open).setup().get();
        // The tutorial text comes from the server, so a match means the screen's first load is
        // done.
        TestApp.await(() -> meState.verifyTutorial.equals(((TextView) auth.findViewById(R.id.tutorial)).getText().toString()));
        TestApp.assertOnScreen(auth, auth.findViewById(R.id.addphoto));
        TestApp.assertOnScreen(auth, auth.findViewById(R.id.post));

        auth.findViewById(R.id.post).performClick();
        // A post before any photo is refused in the app with the empty-photo toast.
        assertEquals("no photo yet", string(R.string.auth_empty_erro), lastToast());

        auth.findViewById(R.id.addphoto).performClick();
        MeTab.takePhotoWithCamera(auth);
        // Sending is refused until the upload's answer is in; the first tap after it sends.
        TestApp.await(() -> {
            // Cleared each round, so only this round's tap is judged by its toast.
            ShadowToast.reset();
            auth.findViewById(R.id.post).performClick();
            return !string(R.string.auth_empty_erro).equals(ShadowToast.getTextOfLatestToast());
        });

        TestApp.await(auth::isFinishing);
        assertEquals(string(R.string.auth_post_success), lastToast());
        MeCommands.Me kept = meState.of(me.userId);
        // Sending leaves the request pending; only the reviewer's call further down passes it.
        assertEquals(MeCommands.VERIFY_PENDING, kept.verifyStatus);
        assertTrue(kept.verifyImage.startsWith(server.url() + "/files/"));

        // A fresh open reloads the state; the earlier tab instance is not used again.
        MeTab again = MeTab.open();
        assertTrue("under review: the pending badge", again.shown(R.id.auth));
        again.view(R.id.penson_auth).performClick();
        assertEquals(string(R.string.person_authing), lastToast());
        // While the request is pending, the tap only shows a toast and starts no screen.
        assertNull(shadowOf(again.main).getNextStartedActivity());

        meState.reviewVerification(me, true, "");
        MeTab passed = MeTab.open();
        assertFalse("verified: the row goes", passed.shown(R.id.penson_auth));
        assertTrue(passed.shown(R.id.auth));
        assertTrue("verified: the greeting row shows", passed.shown(R.id.penson_hi));
    }

    @Test
    public void job14_7_greeting_textAndPhotoSaved() throws Exception {
        verified();
        MeTab tab = MeTab.open();
        Intent open = tab.tap(R.id.penson_hi);
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class, open).setup().get();
        // Lets the screen's start-up work run before the text is typed.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) greet.findViewById(R.id.edittext)).setText("Hi, nice to meet you");
        TestApp.assertOnScreen(greet, greet.findViewById(R.id.rl_photo));
        greet.findViewById(R.id.rl_photo).performClick();
        MeTab.takePhotoWithCamera(greet);
        // tv_add disappears once the picked photo is shown; saving waits for that.
        TestApp.await(() -> greet.findViewById(R.id.tv_add).getVisibility() == View.GONE);
        // Saving is done through the title bar's right button, which has no id of its own.
        MeTab.titleButton(greet).performClick();

        TestApp.await(greet::isFinishing);
        assertEquals(string(R.string.set_success), lastToast());
        MeCommands.Me kept = meState.of(me.userId);
        assertEquals("Hi, nice to meet you", kept.callMsg);
        // callImg is a full URL; removing the server URL and /files/ leaves the file key.
        String path = kept.callImg.substring((server.url() + "/files/").length());
        // The greeting photo must have come through command 102, not the avatar's 100.
        assertEquals(102, server.state().files.get(path).command);

        // Reopening with the same Intent must load the saved text back from the server.
        GreetActivity reopened = Robolectric.buildActivity(GreetActivity.class, open).setup().get();
        TestApp.await(() -> "Hi, nice to meet you".equals(((EditText) reopened.findViewById(R.id.edittext)).getText().toString()));
    }

    @Test
    public void job14_8_autoReply_savedAndShownAgain() {
        verified();
        MeTab.open(); // the Me tab learns the verification
        MeTab tab = MeTab.open();
        assertTrue(tab.shown(R.id.penson_replay));

        Intent open = tab.tap(R.id.penson_replay);
        AutoReplayActivity reply = Robolectric.buildActivity(AutoReplayActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) reply.findViewById(R.id.edittext)).setText("Busy now, back soon");
        TestApp.assertOnScreen(reply, reply.findViewById(R.id.save));
        reply.findViewById(R.id.save).performClick();

        TestApp.await(reply::isFinishing);
        assertEquals(string(R.string.set_reply_success), lastToast());
        assertEquals("Busy now, back soon", meState.of(me.userId).replyMsg);
        AutoReplayActivity again = Robolectric.buildActivity(AutoReplayActivity.class, open).setup().get();
        TestApp.await(() -> "Busy now, back soon".equals(((EditText) again.findViewById(R.id.edittext)).getText().toString()));
    }

    @Test
    public void job14_9_prices_videoPricePickedOnTheWheelAndSaved() {
        verified();
        MeTab tab = MeTab.open();
        Intent open = tab.tap(R.id.penson_setprice);
        SetPriceActivity prices = Robolectric.buildActivity(SetPriceActivity.class, open).setup().get();
        // 200 is the video price the server starts with; seeing it means the prices have loaded
        // before the row is tapped.
        TestApp.await(() -> "200".equals(((TextView) prices.findViewById(R.id.av_price)).getText().toString()));
        TestApp.assertOnScreen(prices, prices.findViewById(R.id.rl_av));
        TestApp.assertOnScreen(prices, prices.findViewById(R.id.bt_confirm));

        prices.findViewById(R.id.rl_av).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The price dialog is found by its fragment tag in the screen's manager.
        SetPriceDialog dialog = (SetPriceDialog) prices.getSupportFragmentManager().findFragmentByTag("SetPriceDialog");
        LoopView wheel = dialog.getView().findViewById(R.id.loopView);
        // One row below the centre is the next price on the wheel: 200 becomes 250, and the
        // screen's field updates before anything is confirmed.
        tapRowsBelowCentre(wheel, 1);
        assertEquals("250", ((TextView) prices.findViewById(R.id.av_price)).getText().toString());
        // Dismissed so the confirm tap reaches the screen and not the dialog.
        dialog.dismiss();

        prices.findViewById(R.id.bt_confirm).performClick();
        TestApp.await(prices::isFinishing);
        assertEquals(string(R.string.setprice_success), lastToast());
        assertEquals(250, meState.of(me.userId).videoPrice);
        // The saved price must reach both the Me state and the account profile's videoChatPrice.
        assertEquals(250, me.profile.getIntValue("videoChatPrice"));
    }

    @Test
    public void job14_9_prices_pickerKeptOverARotation() {
        verified();
        Intent open = MeTab.open().tap(R.id.penson_setprice);
        // The controller is kept so the test can call recreate on the same activity.
        ActivityController<SetPriceActivity> controller = Robolectric.buildActivity(SetPriceActivity.class, open).setup();
        TestApp.await(() -> "200".equals(((TextView) controller.get().findViewById(R.id.av_price)).getText().toString()));
        controller.get().findViewById(R.id.rl_av).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate runs a configuration change; the dialog is restored under its tag in the new
        // activity, and a wheel pick must still write into the new screen's av_price.
        controller.recreate();
        SetPriceActivity prices = controller.get();
        TestApp.await(() -> "200".equals(((TextView) prices.findViewById(R.id.av_price)).getText().toString()));
        SetPriceDialog dialog = (SetPriceDialog) prices.getSupportFragmentManager().findFragmentByTag("SetPriceDialog");
        tapRowsBelowCentre(dialog.getView().findViewById(R.id.loopView), 1);
        assertEquals("250", ((TextView) prices.findViewById(R.id.av_price)).getText().toString());
    }

    /** 14.9: the first price fetch fails; a tap on a price row fetches them again, and the next one opens the wheel. */
    @Test
    public void job14_9_prices_firstFetchFails_rowTapFetchesThemAgain() {
        // Keeps the current handler so the wrapper can call through to it and the finally block
        // can restore it.
        appserver.CommandHandler prices = server.handler(2004);
        int[] asked = {0};
        server.register(2004, request -> {
            // asked[0] goes 0 → 1 on the first call, which throws a 500 whose message the app
            // shows as a toast; every later call goes to the kept handler.
            if (asked[0]++ == 0) {
                throw new appserver.ApiError(500, "Try again later");
            }
            return prices.handle(request);
        });
        try {
            SetPriceActivity screen = Robolectric.buildActivity(SetPriceActivity.class).setup().get();
            TestApp.await(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
            // With no prices loaded, this tap fetches them again instead of opening the wheel; the
            // next tap opens it.
            screen.findViewById(R.id.rl_av).performClick();

            TestApp.await(() -> "200".equals(((TextView) screen.findViewById(R.id.av_price)).getText().toString()));
            screen.findViewById(R.id.rl_av).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSupportFragmentManager().findFragmentByTag("SetPriceDialog").isAdded());
        } finally {
            // Restored in finally, so later tests get the normal handler even when an assertion
            // above fails.
            server.register(2004, prices);
        }
    }

    /** A tap on the wheel n rows below its centre line, as a finger does it. */
    private static void tapRowsBelowCentre(LoopView wheel, int rows) {
        // Row height is taken as 17sp times 2.2; with the xxhdpi qualifier (scaled density 3 at
        // default font scale) that is 17 × 3 × 2.2 = 112.2 px.
        float itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                wheel.getResources().getDisplayMetrics()) * 2.2f;
        // The view's vertical centre plus the given number of rows; for example, a 400 px wheel
        // and 1 row tap at y = 200 + 112.2.
        float y = wheel.getHeight() / 2f + rows * itemHeight;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point reads as a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job14_11_customerServiceContact_shownFromTheHandshake() {
        MeTab tab = MeTab.open();
        // The customer-service row answers with a NotifyDialog, not a new screen.
        tab.view(R.id.penson_kefu).performClick();

        androidx.appcompat.app.AlertDialog dialog = MeTab.notifyDialog(tab.main);
        TextView message = dialog.findViewById(android.R.id.message);
        // The message is the localized label followed directly by contactUs from the server's
        // state; the next check requires the label to end in ": ".
        assertEquals(string(R.string.person_officalqq) + server.state().contactUs, message.getText().toString());
        assertTrue("a separator before the address", message.getText().toString().endsWith(": " + server.state().contactUs));
    }

    // ---- VIP or verification (§P11)

    @Test
    public void unverifiedNonVip_greetingAndReplyRowsHidden_pricesRefused() {
        MeTab tab = MeTab.open();

        assertFalse(tab.shown(R.id.penson_hi));
        assertFalse(tab.shown(R.id.penson_replay));
        // Unlike the greeting and reply rows, the price row stays visible but refuses with a toast
        // and starts nothing.
        tab.view(R.id.penson_setprice).performClick();
        assertEquals(string(R.string.setprice_statu_erro), lastToast());
        assertNull(shadowOf(tab.main).getNextStartedActivity());
    }

    @Test
    public void unverifiedNonVip_serverRefusesReplyAndPricesEvenFromTheScreens() {
        // Built directly, past the tab's hidden rows, so any refusal here comes from the server's
        // own check.
        AutoReplayActivity reply = Robolectric.buildActivity(AutoReplayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) reply.findViewById(R.id.edittext)).setText("Auto");
        reply.findViewById(R.id.save).performClick();
        TestApp.await(() -> "VIP or verification needed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reply.isFinishing());
        // Still empty, because the refused save stored nothing.
        assertEquals("", meState.of(me.userId).replyMsg);

        SetPriceActivity prices = Robolectric.buildActivity(SetPriceActivity.class).setup().get();
        TestApp.await(() -> "200".equals(((TextView) prices.findViewById(R.id.av_price)).getText().toString()));
        // Cleared so a toast left over from the price load cannot satisfy the wait below.
        ShadowToast.reset();
        prices.findViewById(R.id.bt_confirm).performClick();
        TestApp.await(() -> "VIP or verification needed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prices.isFinishing());
    }

    @Test
    public void userTypeOtherThanPhone_noVerificationOrReplyRowsAndNoPriceRow() {
        verified();
        // Set after verification passed, so only the user type hides these rows.
        AppStatus.getDataManager().setUserType(1);
        MeTab tab = MeTab.open();

        assertFalse(tab.shown(R.id.penson_auth));
        assertFalse(tab.shown(R.id.penson_replay));
        assertFalse(tab.shown(R.id.penson_setprice));
    }

    @Test
    public void verificationRejected_rowOffersItAgainWithTheReviewersRemark() throws Exception {
        meState.of(me.userId).verifyStatus = MeCommands.VERIFY_PENDING;
        // Rejects the pending request with a remark, which the verification screen must show.
        meState.reviewVerification(me, false, "Face not visible");
        MeTab tab = MeTab.open();
        assertTrue(tab.shown(R.id.penson_auth));

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, tab.tap(R.id.penson_auth)).setup().get();
        TestApp.await(() -> "Face not visible".equals(((TextView) auth.findViewById(R.id.remark)).getText().toString()));
        // After a rejection the photo can be picked again.
        assertTrue(auth.findViewById(R.id.addphoto).isClickable());
    }
}
