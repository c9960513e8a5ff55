/*
 * Keeps the SDK's state for one payment run in static fields: the current PayRequest, the time of
 * the last click, and the countries and methods the payer picked. It also offers small helpers the
 * screens call, for units, colours, locale and the order of the payment list. getPayRequest and
 * getCurrentParams return null until setPayRequest has been called. sortPayments first runs
 * filterPayments, which checks each method against PaymentMethods.offeredIds, and then moves the
 * ids in selectedPmIds to the front.
 */
package com.brivetor.android.sdk.util;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PaymentParams;
import com.brivetor.android.sdk.model.PopularPayment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The payment in progress and small helpers of the SDK's screens. */
public final class SdkUtils {

    /** The SDK's theme colour (text, field tints, the continue button). */
    private static final int THEME_COLOR = 0xFF2196F3;
    /**
     * Two clicks closer together than this count as a double click in isFastDoubleClick.
     */
    private static final long CLICK_GAP_MS = 500;

    private static PayRequest payRequest;
    /**
     * -1 means there has been no click yet, so the first click is never fast.
     */
    private static long lastClick = -1;
    private static final List<String> selectedCountries = new ArrayList<>();
    private static final List<String> selectedPmIds = new ArrayList<>();

    private SdkUtils() {
    }

    /** Set by the payment screen when it starts. */
    public static void setPayRequest(PayRequest request) {
        payRequest = request;
    }

    public static PayRequest getPayRequest() {
        return payRequest;
    }

    /** The request carries the form values too. */
    public static PaymentParams getCurrentParams() {
        return payRequest;
    }

    /** True for a second click within half a second of the one before (it is then ignored). */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // For example, clicks at 1000 and 1300 ms are 300 ms apart, which is under 500, so the
        // second is fast. A third click at 1900 ms is 600 ms after the second and passes. The time
        // is stored even for an ignored click, so taps that keep coming faster than 500 ms stay
        // blocked.
        boolean fast = lastClick >= 0 && now >= lastClick && now - lastClick < CLICK_GAP_MS;
        lastClick = now;
        return fast;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.625 is 26.25, plus 0.5 gives 26.75, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        // Rounds the same way in the other direction: 80 px at density 3 is 26.67, plus 0.5 gives
        // 27.17, which truncates to 27.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceType() {
        return THEME_COLOR;
    }

    /** The colour darkened by a fifth, for a pressed button. */
    public static int getPressedColor(int color) {
        // Each channel is multiplied by 4 and divided by 5 in integer maths, rounding down, and
        // alpha is kept: red 200 becomes 160 and 33 becomes 26.
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
                Color.blue(color) * 4 / 5);
    }

    public static String getLanguage() {
        return BrivetorConfig.getLanguage();
    }

    /** The payer's country code (lower case) from the app's locale. */
    public static String getCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Uses the configuration's locale and falls back to the JVM default when it is null; a
        // locale with no region gives an empty string.
        return (locale == null ? Locale.getDefault() : locale).getCountry().toLowerCase(Locale.ENGLISH);
    }

    public static String getCountry(Context context) {
        return getCountryCode(context);
    }

    /**
     * The merchant's fixed method lists, which the Brivetor server hands out; this build sets none, so
     * the screens list the offered methods by country.
     */
    public static String[] getSuperPayments() {
        return new String[0];
    }

    public static String[] getPmIds() {
        return new String[0];
    }

    /** Countries the payer picked in this run. */
    public static List<String> getSelectedCountries() {
        // The live list is returned, not a copy, so callers change it directly and sortPayments
        // sees those changes.
        return selectedCountries;
    }

    /** Methods the payer picked in this run. */
    public static List<String> getSelectedPmIds() {
        return selectedPmIds;
    }

    /** Only methods the merchant offers, each once. */
    public static ArrayList<PopularPayment> filterPayments(ArrayList<PopularPayment> payments) {
        // A null list gives an empty result. A payment whose id is not offered is dropped, and for
        // a repeated id only the first entry is kept.
        ArrayList<String> offered = PaymentMethods.offeredIds();
        ArrayList<PopularPayment> kept = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        if (payments != null) {
            for (PopularPayment payment : payments) {
                if (offered.contains(payment.getPMId()) && !seen.contains(payment.getPMId())) {
                    seen.add(payment.getPMId());
                    kept.add(payment);
                }
            }
        }
        return kept;
    }

    /** The offered methods with the ones picked before first (most recent first). */
    public static ArrayList<PopularPayment> sortPayments(ArrayList<PopularPayment> payments) {
        ArrayList<PopularPayment> sorted = filterPayments(payments);
        // Each picked id in turn is moved to index 0, so the last id in selectedPmIds ends up
        // first: picks [a, b] over [x, a, b] give [a, x, b] and then [b, a, x]. Picked ids missing
        // from the list are passed over.
        for (int i = 0; i < selectedPmIds.size(); i++) {
            String id = selectedPmIds.get(i);
            for (int j = 0; j < sorted.size(); j++) {
                if (sorted.get(j).getPMId().equals(id)) {
                    sorted.add(0, sorted.remove(j));
                    break;
                }
            }
        }
        return sorted;
    }
}
