/*
 * Tests of the launch flow against the test server's handshake, command 1000. setUp keeps the
 * server's registered handshake handler and grants storage, so StartActivity gets past its
 * permission gate. Tests replace the handler and the latest version on shared server state, so
 * tearDown restores both. Each test launches StartActivity as the launcher would. It then polls
 * for the next started screen, the update dialog or the retry button, idling the main looper
 * between 10 ms sleeps.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppInitializer;
import com.lordenia.liveabroad.dialog.NotifyDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.ApiError;
import appserver.AppServer;
import appserver.CommandHandler;

/**
 * Jobs 1.1 and 1.2 from the launcher against the server replacement: handshake, version check, no
 * saved login → the login page of the device's language; a newer version → the update dialog
 * (a forced one can't be passed by); an error answer or no network → the retry button. Also the
 * launch states BaseActivity routes on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppServer server;
    /**
     * The handshake handler as registered before the test, restored in tearDown and in the retry
     * test.
     */
    private CommandHandler handshake;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        handshake = server.handler(1000);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        server.register(1000, handshake);
        // Resets the latest version to 0 with empty texts and no force, so the next test does not
        // inherit an update offer.
        server.state().setLatestVersion(0, "", "", "", false);
    }

    private static StartActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks once before waiting, then runs up to 500 rounds of idle plus 10 ms sleep, about 5
        // seconds, before failing. The sleeps give work outside the main looper time to finish.
        boolean there = done.getAsBoolean();
        for (int i = 0; i < 500 && !there; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            there = done.getAsBoolean();
        }
        assertTrue("the app did not get there", there);
    }

    private static Intent nextScreen(StartActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each started intent is consumed as it is read, so this returns the first screen started
        // since the last read.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static AlertDialog updateDialog(StartActivity activity) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        await(() -> {
            // Rescans for a NotifyDialog on each poll, keeping the last match. Its dialog is then
            // cast to AlertDialog.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NotifyDialog) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (AlertDialog) ((DialogFragment) found[0]).getDialog();
    }

    @Test
    public void noSavedLogin_handshakeThenEnglishLoginPage() throws Exception {
        // Counting sessions before launch shows that exactly one handshake reached the server.
        int sessions = server.state().sessions.size();
        StartActivity activity = launch();

        Intent next = nextScreen(activity);
        assertEquals(LoginActivityEn.class.getName(), next.getComponent().getClassName());
        // The start screen finishes itself after starting the login page.
        assertTrue(activity.isFinishing());
        assertEquals("the handshake opened a session", sessions + 1, server.state().sessions.size());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseDevice_opensChineseLoginPage() throws Exception {
        Intent next = nextScreen(launch());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerVersion_offersUpdate_andCancelGoesOnToLogin() throws Exception {
        server.state().setLatestVersion(999, "9.9", "http://127.0.0.1/app.apk", "Faster rooms", false);
        StartActivity activity = launch();

        AlertDialog dialog = updateDialog(activity);
        assertTrue(dialog.isShowing());
        // An update that is not forced has a visible negative button, and pressing it carries on
        // to the English login page.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(LoginActivityEn.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void forcedUpdate_hasNoWayPast() throws Exception {
        server.state().setLatestVersion(999, "9.9", "http://127.0.0.1/app.apk", "Required", true);
        StartActivity activity = launch();

        AlertDialog dialog = updateDialog(activity);
        assertTrue(dialog.isShowing());
        // The negative button may be absent or hidden; either way passes, as long as it is not
        // visible.
        assertFalse("a forced update has no cancel button",
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null
                        && dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        // Back is sent to the dialog itself and the looper is idled; the dialog must stay showing
        // and no screen may have started.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back does not close it", dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void errorAnswer_showsRetry_andRetryGoesOn() throws Exception {
        // Every handshake now fails with error 500, so the start screen must show its retry
        // button.
        server.register(1000, request -> {
            throw new ApiError(500, "down");
        });
        StartActivity activity = launch();
        View retry = activity.findViewById(R.id.retrybtn);
        await(() -> retry.getVisibility() == View.VISIBLE);

        server.register(1000, handshake);
        retry.performClick();
        // The retry button is hidden immediately on click, before the restored handshake answers.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(LoginActivityEn.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void noNetwork_showsRetry_withoutAsking() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the retry button appears, and the unchanged session count shows
        // that no handshake was sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        int sessions = server.state().sessions.size();

        StartActivity activity = launch();
        await(() -> activity.findViewById(R.id.retrybtn).getVisibility() == View.VISIBLE);
        assertEquals(sessions, server.state().sessions.size());
    }

    @Test
    public void pageOpenedWithoutTheStart_goesToMainPageFirst() throws Exception {
        // Clearing AppInitializer's static instance makes the app look as if the start never ran.
        Field instance = AppInitializer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        LoginbyEmailActivity page = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        // No polling here: the page has already started MainActivity with key_home_action 1 during
        // setup.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("key_home_action", 0));
    }
}
