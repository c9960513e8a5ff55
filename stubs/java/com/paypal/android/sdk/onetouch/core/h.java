// Stand-in for PayPal's PayPalOneTouchCore, reached under the obfuscated name
// com.paypal.android.sdk.onetouch.core.h (the PayPal one-touch SDK is not served).
package com.paypal.android.sdk.onetouch.core;

import android.content.Context;
import android.content.pm.PackageManager;

public final class h {

    private static final String WALLET_PACKAGE = "com.paypal.android.p2pmobile";

    private static boolean useHardcodedConfig;

    private h() {
    }

    /** useHardcodedConfig(context, value) */
    public static void a(Context context, boolean value) {
        useHardcodedConfig = value;
    }

    /** isWalletAppInstalled: the PayPal app is installed on the device. */
    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
