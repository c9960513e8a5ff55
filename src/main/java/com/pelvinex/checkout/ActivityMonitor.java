package com.pelvinex.checkout;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Class that will monitor app's activity to accomplish the webview clean up after being called and destroyed.
 */
public final class ActivityMonitor {
    static Cancellable currentHandle;

    private static char[] charTable = new char[]{};
    private static boolean charSource = true;
    private static int charOffset = 73;
    private static boolean byteSource = true;

    /** Sessions started by
     * {@link ActivityMonitor#schedule(Activity, CheckoutData, CheckoutParcel, Bridge)}; they are unregistered
     * when a new checkout is scheduled or when the activity is destroyed. */
    static Set<AbstractCheckoutSession> listeners = new HashSet<AbstractCheckoutSession>();

    /** Values added while the checkout activity is started. */
    private static List<String> pendingUrls = new ArrayList<String>();

    /**
     * Creates a weak reference to the activity without keeping it.
     */
    static void referenceActivity(Activity activity) {
        new WeakReference<Activity>(activity);
    }

    /** The form sessions call when they end: see referenceActivity. */
    static void track(Activity activity) {
        referenceActivity(activity);
    }

    public static void schedule(Activity activity, CheckoutData checkoutData,
                         CheckoutParcel addCardCheckoutParcel, Bridge bridge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (activity != null && checkoutData != null && addCardCheckoutParcel != null) {
                final CheckoutConfig params = new CheckoutConfig(activity, checkoutData, addCardCheckoutParcel, bridge);
                if (listeners.size() > 0) {
                    Iterator iter = listeners.iterator();
                    while(iter.hasNext())
                        ((AbstractCheckoutSession)iter.next()).unregister();
                    listeners.clear();
                }
                if (ActivityMonitor.currentHandle != null) {
                    ActivityMonitor.currentHandle.cancel();
                }

                CheckoutWebView newWebView = new CheckoutWebView(params, bridge);
                listeners.add(newWebView);

                // Checks every five seconds whether the activity has been destroyed
                final WeakReference<Activity> weak = new WeakReference<Activity>(activity);
                DestroyedActivityCheck checkTask = new DestroyedActivityCheck(weak, newWebView);
                Timer timer = new Timer();
                Handler handler = new Handler();
                HandlerTask timerTask = new HandlerTask(handler, checkTask);
                timer.scheduleAtFixedRate(timerTask, 5000L, 5000L);
                ActivityMonitor.currentHandle = new TimerCanceller(timer);
                return;
            }
            bridge.deliverResult(new CheckoutResult(decode(127, null, null, "").intern()));
            return;
        }
        decode(127, null, null, "").intern();
        decode(127, null, null, "").intern();
    }

    /**
     * Adds a {@link String} to the {@link ActivityMonitor#pendingUrls}; they are removed
     * when the checkout activity stops.
     */
    static void addPendingUrl(String url) {
        pendingUrls.add(url);
    }

    /**
     * Removes all pending values when checkout activity onStop is called.
     */
    static void clearPendingUrls() {
        pendingUrls.clear();
    }

    private static String decode(int shift, String text, int[] ints, String encoded) {
        try {
            byte[] bytes = encoded.getBytes("");
            char[] table = charTable;
            int offset = charOffset;
            int index = 0;
            if (!byteSource) {
                if (!charSource) {
                    int length = ints.length;
                    char[] chars = new char[length];
                    for (; index < length; index++) {
                        chars[index] = (char) (table[ints[length - 1 - index] - 127] - offset);
                    }
                    return new String(chars);
                }
                char[] source = text.toCharArray();
                int length = source.length;
                char[] chars = new char[length];
                for (; index < length; index++) {
                    chars[index] = (char) (table[source[length - 1 - index] - 127] - offset);
                }
                return new String(chars);
            }
            int length = bytes.length;
            char[] chars = new char[length];
            while (index < length) {
                chars[index] = (char) (table[bytes[length - 1 - index] + 127] - offset);
                index++;
            }
            return new String(chars);
        } catch (UnsupportedEncodingException ex) {
            throw rethrow(ex);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
