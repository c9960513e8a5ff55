/*
 * Drives the Me tab fragment in a test and plays the outside apps its jobs start. open() hosts a
 * MainPersonFragment in a bare AppCompatActivity and waits until the gold field has text; the
 * instance helpers then look up views in that fragment's view by id. The static helpers work for
 * any screen: nextStarted polls the shadow activity for the next started Intent, lastToast drains
 * the main looper before reading the latest toast, and answerCamera writes a JPEG to each
 * EXTRA_OUTPUT Uri and feeds RESULT_OK back. The order is tap, then nextStarted or answerCamera,
 * because each of these takes the started Intent off the queue.
 */
package com.lordenia.liveabroad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab as a user reaches it (the main screen's last tab). Also the outside
 * apps the Me tab's jobs open and answer like a user would: the camera takes a picture into the
 * file the app names, the crop screen writes its output.
 */
public final class MeTab {

    /**
     * The host activity; tap reads the Intents it starts.
     */
    public final AppCompatActivity main;
    public final MainPersonFragment fragment;

    private MeTab(AppCompatActivity main, MainPersonFragment fragment) {
        this.main = main;
        this.fragment = fragment;
    }

    /**
     * The Me tab once its 2012 answer has filled the balances. The main screen (another area's) puts
     * this fragment into its content panel when its last tab is tapped; here a plain activity holds it
     * the same way, so the Me tab's jobs don't hang on the other tabs' lists.
     */
    public static MeTab open() {
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class, new Intent()).setup().get();
        MainPersonFragment fragment = new MainPersonFragment();
        // commitNow attaches the fragment at once, so its view exists before text(R.id.gold) is
        // polled below; a posted commit would leave view(id) with no view to search.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "Me").commitNow();
        MeTab tab = new MeTab(main, fragment);
        // The wait ends as soon as the gold field holds any text, so tests that check balances run
        // after the tab's load has reached the view.
        TestApp.await(() -> !tab.text(R.id.gold).isEmpty());
        return tab;
    }

    public View view(int id) {
        // getView() is null until the fragment is attached, which is why open() waits before
        // returning the tab.
        return fragment.getView().findViewById(id);
    }

    public String text(int id) {
        // The id must name a TextView or one of its subclasses, such as Button or EditText, or the
        // cast throws.
        return ((TextView) view(id)).getText().toString();
    }

    public boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a row and returns the screen it starts. */
    public Intent tap(int id) {
        view(id).performClick();
        // Polls instead of reading once, so a screen started from a later main-looper step is
        // still caught.
        return nextStarted(main);
    }

    public static Intent nextStarted(Activity from) {
        // A one-element array lets the lambda store the Intent it found, because locals captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each started screen is returned
        // once and a second call waits for the next one.
        TestApp.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String lastToast() {
        // Runs pending main-looper tasks first, so a toast posted by a click is shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int id, Object... args) {
        // Formats the resource with args the way Context.getString(int, Object...) does, using the
        // test application's resources.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The right-hand button of a screen's title bar (TitleViewCommon gives it no id). */
    public static Button titleButton(Activity screen) {
        // Searches depth first under title_layout and takes the first Button it meets in child
        // order.
        Button found = findButton(screen.findViewById(R.id.title_layout));
        assertNotNull("no title button", found);
        return found;
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the subtree holds no Button; titleButton turns that into an assertion failure.
        return null;
    }

    /** The AlertDialog of the NotifyDialog a screen shows. */
    public static androidx.appcompat.app.AlertDialog notifyDialog(androidx.fragment.app.FragmentActivity screen) {
        androidx.appcompat.app.AlertDialog[] found = new androidx.appcompat.app.AlertDialog[1];
        // Polls the screen's fragments until a NotifyDialog has created its Dialog; if there are
        // several, the last one in list order is kept.
        TestApp.await(() -> {
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.lordenia.liveabroad.dialog.NotifyDialog
                        && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                    // The cast requires NotifyDialog to build an androidx AlertDialog.
                    found[0] = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) f).getDialog();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The photo popup (camera / album) last shown. */
    public static PopupWindow photoPopup() {
        // Takes the latest popup the shadow application has seen, from any screen, so call it
        // right after the tap that opens the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no photo popup", popup);
        return popup;
    }

    /** Taps "take a photo" in the photo popup, then answers the camera (and the crop screen, if any). */
    public static void takePhotoWithCamera(Activity screen) throws IOException {
        photoPopup().getContentView().findViewById(R.id.btn_sure).performClick();
        answerCamera(screen);
    }

    /** The camera the screen started takes a picture (and the crop screen, if any, crops it). */
    public static void answerCamera(Activity screen) throws IOException {
        // The camera Intent must be the next one started; an album or any other action fails the
        // assertEquals below.
        Intent camera = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result data is null, so the app has to read the picture from the file it named
        // itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the Intent queued, so an Intent that is not a crop request stays for the
        // test's own nextStarted call.
        Intent crop = shadowOf(screen).peekNextStartedActivity();
        if (crop != null && "com.android.camera.action.CROP".equals(crop.getAction())) {
            // Taken off the queue only now that it is known to be the crop request.
            shadowOf(screen).getNextStartedActivity();
            writePicture(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the camera or crop screen does with the file Uri it was given: writes a picture there. */
    static void writePicture(Uri output) throws IOException {
        assertNotNull("the app named no output file", output);
        // The Uri's path is used as a local file, so this handles file Uris only; any missing
        // parent directories are created first.
        File file = new File(output.getPath());
        file.getParentFile().mkdirs();
        // A 64 by 64 bitmap of one colour, saved as JPEG at quality 90, gives the app a small real
        // image to decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
