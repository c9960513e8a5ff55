/*
 * Static helpers the screen tests use to wait on the app and to reach a signed-in state. await is
 * the shared wait: it alternates idling the main looper with short sleeps until a condition holds.
 * signIn runs handshake first, then stores a fresh server account as the app's user and logs that
 * user in to IM, waiting on each asynchronous step through await.
 */
package com.lordenia.liveabroad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lordenia.liveabroad.application.AppInitializer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.entity.User;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import appserver.Account;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Puts the app where a signed-in user's job begins, the way the start does it: the handshake through
 * the app's own transport, the user the server made kept in UserPrefs, and signed in to IM. Jobs that
 * start at the sign-in itself don't use this.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Runs the main looper until done() holds (30 s at most). */
    public static void await(BooleanSupplier done) {
        // Checks once before looping, so a condition that already holds costs no idling; the loop
        // allows 3000 rounds of 10 ms, about 30 s plus idle time.
        boolean there = done.getAsBoolean();
        for (int i = 0; i < 3000 && !there; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers and lambdas need not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
            there = done.getAsBoolean();
        }
        assertTrue("the app did not get there", there);
    }

    /**
     * Lays the screen out in a 1080x1920 window (the tests' xxhdpi phone) and checks that the view is
     * shown there with a size, wholly inside the window, where a user can see and tap it.
     */
    public static void assertOnScreen(Activity activity, View view) {
        View root = activity.getWindow().getDecorView();
        // Lays out again from the view up: a list a helper laid out alone at 1080x1920 keeps that place otherwise.
        view.requestLayout();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        // Positions are window coordinates: a view at 0,1800 with height 200 ends at 2000 and
        // fails the 1920 bound below.
        view.getLocationInWindow(at);
        String where = view + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight();
        assertTrue(where + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(where + " is outside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920);
    }

    /** The handshake (command 1000) as StartActivity makes it; the app then holds the session keys. */
    public static void handshake() throws Exception {
        // Starts the server replacement first, so the property names it before the client sends
        // anything.
        TestServer.get();
        AppInitializer.getInstance().setStartFlag(1);
        JSONObject[] config = new JSONObject[1];
        // A bare Activity gives the client a context to send from; the callback stores the reply,
        // or fails the test on any error.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ApiClient(screen, new OkGoCallback() {
            @Override
            public void okGoSuccess(JSONObject json, Call call, Response response, int what, Object tag) {
                config[0] = json;
            }

            @Override
            public void okGoError(int errno, String msg, int what) {
                throw new AssertionError("handshake failed: " + errno + " " + msg);
            }
        }).sendCommand(1000, null, false, null);
        await(() -> config[0] != null);
        // Once await sees the reply, it is wrapped in ConfigCustom and stored as the device token
        // store's config.
        AppStatus.getDeviceTokenStore().setConfig(new ConfigCustom(config[0]));
    }

    /** A new user of the server, signed in on this app (handshake, UserPrefs, IM). */
    public static Account signIn() throws Exception {
        handshake();
        Account account = TestServer.get().state().newAccount();
        // isInfo is set before the user JSON is built, so the user the app stores carries it.
        account.isInfo = 1;
        // The account's JSON is written out as text and reparsed with org.json, the form the User
        // constructor takes.
        AppStatus.getDataManager().setUser(new User(new JSONObject(account.toUserJson().toJSONString())));
        TIMManager.getInstance().init(AppStatus.getInstance(), new TIMSdkConfig(0));
        boolean[] done = new boolean[1];
        // IM identifies the user by the server's user id as text, together with the signature the
        // server made for it; await then waits for onSuccess.
        TIMManager.getInstance().login(String.valueOf(account.userId), account.imSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError("IM login failed: " + desc);
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return account;
    }
}
