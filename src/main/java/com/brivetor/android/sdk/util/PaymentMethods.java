/*
 * Reads the merchant's offered method ids from BrivetorConfig.getPM and turns them into
 * PopularPayment lists and PayTips for the SDK's screens. offeredIds trims the ids, drops blanks
 * and removes repeats while keeping their order. countryOf decides each id's country from its last
 * underscore, and every list method filters offeredIds by that result, so each id falls under one
 * country or under global. The config is read again on every call, so nothing is cached and a
 * changed setting shows at once.
 */
package com.brivetor.android.sdk.util;

import android.content.Context;

import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.model.PayTips;
import com.brivetor.android.sdk.model.PopularPayment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * The payment methods the merchant offers (BrivetorConfig.setPM, ids joined with "|"). An id ending in
 * "_" and a two-letter country code (e.g. "gcash_ph") belongs to that country; the others are "global".
 */
public final class PaymentMethods {

    /**
     * This also serves as the country key for ids with no suffix; it cannot clash with a real
     * suffix, because countryOf only takes two-character ones.
     */
    public static final String GLOBAL = "global";

    private PaymentMethods() {
    }

    /** The offered ids, each once, in the merchant's order. */
    static ArrayList<String> offeredIds() {
        // The LinkedHashSet drops repeats but keeps first-seen order: "gcash_ph|
        // paypal|gcash_ph||" gives [gcash_ph, paypal], and an empty setting gives an empty list.
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (String id : BrivetorConfig.getPM().split("\\|")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return new ArrayList<>(ids);
    }

    /** The country code of a method id, or "global". */
    public static String countryOf(String pmId) {
        int cut = pmId.lastIndexOf('_');
        // cut > 0 rejects an id that begins with the underscore, and the length test wants exactly
        // two characters after it. For example, "gcash_ph" has cut 5 and 8 - 5 - 1 = 2, so it
        // gives "ph", while "pay_now" has three characters after the cut and stays global. Any two
        // characters count, letters or not.
        if (cut > 0 && pmId.length() - cut - 1 == 2) {
            return pmId.substring(cut + 1).toLowerCase(Locale.ENGLISH);
        }
        return GLOBAL;
    }

    /** The display name of a method id: the id without its country, words capitalised. */
    public static String getName(Context context, String pmId) {
        // For a country id, the suffix and its underscore are cut, so "gcash_ph" becomes "gcash";
        // a global id keeps all its parts.
        String base = GLOBAL.equals(countryOf(pmId)) ? pmId : pmId.substring(0, pmId.lastIndexOf('_'));
        StringBuilder name = new StringBuilder();
        // Each word gets a capital first letter and keeps the rest as it is. Empty words from
        // doubled or edge underscores are skipped, so "touch_n_go_my" gives "Touch N Go" and an
        // empty id gives "".
        for (String word : base.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    private static PopularPayment payment(Context context, String pmId) {
        return new PopularPayment(pmId, getName(context, pmId));
    }

    /** The methods of a country ("global": the methods of no country). */
    public static ArrayList<PopularPayment> getPopularPayments(Context context, String country) {
        ArrayList<PopularPayment> payments = new ArrayList<>();
        // A null country means global. Other values are lower-cased so that "PH" matches the
        // lower-case suffix that countryOf returns.
        String wanted = country == null ? GLOBAL : country.toLowerCase(Locale.ENGLISH);
        for (String id : offeredIds()) {
            if (countryOf(id).equals(wanted)) {
                payments.add(payment(context, id));
            }
        }
        return payments;
    }

    /** The methods of a country followed by the global ones. */
    public static ArrayList<PopularPayment> getOtherPayments(Context context, String country) {
        ArrayList<PopularPayment> payments = getPopularPayments(context, country);
        // The global list is added only for a real country. For null or "global",
        // getPopularPayments already returned the global methods, so adding them again would list
        // each one twice.
        if (country != null && !GLOBAL.equalsIgnoreCase(country)) {
            payments.addAll(getPopularPayments(context, GLOBAL));
        }
        return payments;
    }

    public static boolean hasCountry(Context context, String country) {
        // True when at least one offered id carries this country's suffix. Here null gives false
        // rather than standing for global, as it does in getPopularPayments.
        return country != null && !getPopularPayments(context, country).isEmpty();
    }

    public static boolean hasPopularPayments(Context context, String country) {
        return hasCountry(context, country);
    }

    /** The countries that have methods of their own, in the merchant's order. */
    public static ArrayList<String> getCountries(Context context) {
        LinkedHashSet<String> countries = new LinkedHashSet<>();
        for (String id : offeredIds()) {
            // Global ids are skipped, so the result holds only two-character codes, each once, in
            // the order of its first offered method.
            if (!GLOBAL.equals(countryOf(id))) {
                countries.add(countryOf(id));
            }
        }
        return new ArrayList<>(countries);
    }

    public static ArrayList<PopularPayment> getPaymentsByIds(Context context, String[] ids) {
        ArrayList<PopularPayment> payments = new ArrayList<>();
        // Null ids are skipped; the others are used as given, with no check that the merchant
        // offers them (SdkUtils.filterPayments makes that check).
        for (String id : ids) {
            if (id != null) {
                payments.add(payment(context, id));
            }
        }
        return payments;
    }

    public static ArrayList<PopularPayment> getByIds(Context context, String[] ids) {
        return getPaymentsByIds(context, ids);
    }

    /** The tips of a method: which method and, for a country's method, the country. */
    public static PayTips getTips(Context context, String pmId) {
        // A null id gives no tips at all rather than an empty PayTips.
        if (pmId == null) {
            return null;
        }
        PayTips tips = new PayTips().add("Payment method", getName(context, pmId));
        String country = countryOf(pmId);
        if (!GLOBAL.equals(country)) {
            // Locale upper-cases the code, and getDisplayCountry gives its English name, so "ph"
            // gives "Philippines"; a code Java does not know comes back as the code itself.
            tips.add("Country", new Locale("", country).getDisplayCountry(Locale.ENGLISH));
        }
        return tips;
    }
}
