// Stand-in for the Brivetor payment SDK's global settings (the SDK's core is not in the tree and its
// payment server can't be had; only its ui package is in-tree). See BrivetorActivity.
package com.brivetor.android.sdk;

import java.util.Locale;

public final class BrivetorConfig {

    private static String paymentMethods = "";
    private static String language;

    private BrivetorConfig() {
    }

    /** The payment methods offered, as ids joined with "|". */
    public static void setPM(String pm) {
        paymentMethods = pm == null ? "" : pm;
    }

    public static String getPM() {
        return paymentMethods;
    }

    public static void setLanguage(String value) {
        language = value;
    }

    /** The language of the payment pages: the one set, else the device's. */
    public static String getLanguage() {
        return language != null ? language : Locale.getDefault().getLanguage();
    }
}
