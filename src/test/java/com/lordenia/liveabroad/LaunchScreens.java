/*
 * Walks the app's screens from launch and saves a PNG of each one. It first probes the address in
 * liveabroad.server with a socket; if none is named or nothing answers, it clears the address so
 * that TestServer starts the replacement and points the property at it. It then builds the
 * launcher activity and, for up to ten screens, lets the main looper deliver replies, draws the
 * window into target/screens and builds whichever activity the current screen started. The chain
 * stops when a screen starts none.
 */
package com.lordenia.liveabroad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.lordenia.liveabroad.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. Starts the app from its launcher under Robolectric, with
 * the storage permission granted as a user would, follows each screen the app opens and saves a
 * picture of it under target/screens. It uses the server that -Dliveabroad.server names, or starts
 * the server replacement itself when none answers there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchScreens {

    @Test
    public void run() throws Exception {
        String url = System.getProperty("liveabroad.server", "");
        // The socket serves only as a reachability check: with no URL the resource is null, which
        // try-with-resources accepts, and a refused connection lands in the catch that clears the
        // URL.
        try (Socket probe = url.isEmpty() ? null : new Socket(URI.create(url).getHost(), URI.create(url).getPort())) {
            System.out.println("using the server at " + url);
        } catch (IOException e) {
            url = "";
        }
        if (url.isEmpty()) {
            // TestServer.get starts the replacement on a free port and sets the property before
            // the activity is built below, so the app reads the replacement's address.
            System.out.println("started the server replacement at " + TestServer.get().url());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first activity is built, as a user who had accepted the permission
        // prompt would leave them.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File dir = new File("target/screens");
        dir.mkdirs();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartActivity.class.getName());
        Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // At most ten screens, numbered into file names such as 01-StartActivity.png, so a screen
        // that keeps starting another cannot loop forever.
        for (int n = 1; activity != null && n <= 10; n++) {
            settle();
            save(activity, new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())));
            // getNextStartedActivity consumes the intent, so each started screen is followed only
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Builds the class the intent names by reflection, so any app activity can be followed;
        // this relies on the intent carrying an explicit component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the server's answers (delivered on the main thread) arrive for a few seconds. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling and then sleeping 100 ms give background replies about three
        // seconds to post to the main thread; the last idle runs whatever arrived during the final
        // sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a 1080x1920 picture of the screen (also for looking at a screen from a test). */
    public static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 1080x1920 before drawing, because a view
        // that was never laid out draws at zero size; NATIVE graphics mode makes the canvas
        // produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
