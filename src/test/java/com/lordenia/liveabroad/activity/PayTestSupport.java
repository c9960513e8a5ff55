/*
 * Static helpers that put the app into the state where a purchase starts, and that wait for what
 * the purchase screens show. The setup helpers write straight into Robolectric's package-manager
 * and application shadows: they set the channel meta-data, hand an install referrer to the
 * receiver, and install fake Play Store and Play services packages. signedInBuyer resets
 * LocalPlayStore before it signs in. The waiting helpers wrap TestApp.await and pass results out
 * through one-element arrays, because a lambda can capture only effectively final locals. Helpers
 * that act on the UI idle the main looper afterwards, so posted callbacks run before the caller
 * asserts.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.LocalPlayStore;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.receiver.InstallReferrerReceiver;
import com.lordenia.liveabroad.utils.PayPresenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import appserver.Account;
import appserver.PayState;

/**
 * Puts the app where a purchase begins: the build's channel, the install channel, Google Play on the
 * device or not, and the signed-in user who has no gold and no VIP. Also small steps the purchase
 * tests share (the next screen, a dialog of a screen, tapping a list row).
 */
final class PayTestSupport {

    private PayTestSupport() {
    }

    /** The channel the build was made for (the manifest's UMENG_CHANNEL meta-data). */
    static void buildChannel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package's own ApplicationInfo, so app code that reads meta-data through the
        // package manager sees the channel.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares none, so a Bundle must exist before the put.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("UMENG_CHANNEL", channel);
    }

    /** The install referrer Google Play hands the app (its first value becomes the install channel). */
    static void installReferrer(String source) {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the receiver directly instead of sending a broadcast, so the referrer, in the form
        // utm_source=<source>, is handled before this method returns.
        new InstallReferrerReceiver().onReceive(app,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=" + source));
    }

    /** Puts the Play Store and Google Play services on the device. */
    static void installGooglePlay() {
        Application app = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{"com.android.vending", "com.google.android.gms"}) {
            // A PackageInfo holding only the package name and an ApplicationInfo is enough for
            // package lookups to find the app as installed.
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Google Play services' advertising-id service has nothing behind it here: binding fails, as
        // on a device where it is disabled.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /**
     * A new signed-in user behind the paywall (no gold, no VIP), after the server's pay switches were
     * set (they come with the handshake).
     */
    static Account signedInBuyer() throws Exception {
        // LocalPlayStore is cleared first, so no purchase recorded by an earlier test is still
        // present at sign-in.
        LocalPlayStore.get().reset();
        // The language id the start sets on an English device (StartActivity; 2 is Chinese).
        AppStatus.statusOffline = 1;
        // signIn returning null would mean there is no user to buy with, so it fails here rather
        // than later in a purchase step.
        Account user = TestApp.signIn();
        assertNotNull(user);
        return user;
    }

    static PayState pay() throws Exception {
        // The PayState area of the shared TestServer's state, where the tests read and set pay
        // switches and orders.
        return TestServer.get().state().area(PayState.class);
    }

    /** The screen the app opens next from this one (waits for it). */
    static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent, so each call waits for a screen started
        // later.
        TestApp.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen the intent names, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: if T does not match the class the intent names, the caller fails
        // when it assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with this intent, so the
        // intent's extras reach onCreate.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** A screen hosting the router, where the Me tab, a gift panel or a chat calls it. */
    static FragmentActivity routerHost() {
        // A bare FragmentActivity is enough to host the router, which takes only a
        // FragmentActivity.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The dialog fragment of this type the screen shows (waits for it). */
    static <T extends DialogFragment> T dialog(FragmentActivity screen, Class<T> type) {
        Object[] found = new Object[1];
        TestApp.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A dialog fragment is skipped until its Dialog exists and is showing; among
                // several matches, the last one in the manager's order is kept.
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** True while a dialog fragment of this type shows on the screen. */
    static boolean showing(FragmentActivity screen, Class<? extends DialogFragment> type) {
        // Idles once so that pending fragment transactions and dialog shows happen, then answers
        // at once without waiting.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the list has at least n rows laid out. */
    static void awaitRows(RecyclerView list, int n) {
        TestApp.await(() -> {
            // Returns false until the adapter holds n items. Example: with n = 3, it then looks
            // for the holder at position 2.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() < n) {
                return false;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (list.findViewHolderForAdapterPosition(n - 1) == null) {
                // Scrolling takes effect on the next layout, so the list is laid out again before
                // the holder is checked.
                list.scrollToPosition(n - 1);
                list.layout(0, 0, 1080, 1920);
            }
            return list.findViewHolderForAdapterPosition(n - 1) != null;
        });
    }

    /** Taps row position of the list. */
    static void tapRow(RecyclerView list, int position) {
        // Position p needs p + 1 rows, so awaitRows lays out and if needed scrolls until row p has
        // a holder.
        awaitRows(list, position + 1);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in row position of the list. */
    static String rowText(RecyclerView list, int position, int id) {
        awaitRows(list, position + 1);
        // The id must name a TextView in the row; the row is laid out first so its holder exists.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static void awaitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not count
        // once a newer one has shown.
        TestApp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the app run for a while (its background work and the main looper) without waiting for anything. */
    static void settle(long millis) throws InterruptedException {
        // Stops on time rather than on a condition. The 20 ms sleeps let background threads run
        // between idles of the main looper, and the final idle runs what they posted in the last
        // slice.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a value to hold. */
    static <T> T awaitValue(Supplier<T> value) {
        Object[] got = new Object[1];
        // A null value counts as not yet there, so the supplier must return null until the value
        // it waits for exists.
        TestApp.await(() -> (got[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T result = (T) got[0];
        return result;
    }

    /** Hands the result the started screen finished with back to the screen that started it. */
    static void returnResult(Activity caller, Intent started, Activity child) {
        // The result code and intent are final only once the child finishes, so they are read
        // after it is finishing.
        TestApp.await(child::isFinishing);
        // receiveResult delivers them to the caller's onActivityResult, as Android does when a
        // started screen finishes.
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The router as the Me tab's gold row calls it. */
    static void buyGoldFrom(FragmentActivity host) {
        // Calls PayPresenter.buyGold on the host, which then chooses the screen the purchase
        // continues on.
        new PayPresenter(host).buyGold();
    }
}
