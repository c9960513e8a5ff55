/*
 * Holds no state. isAppInstalled passes the Context and package name unchanged to
 * PackageInstallChecker.isAppInstalled and returns its answer, so handling of null input is that
 * method's.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;

/** Package checks; the lookup itself is PackageInstallChecker's. */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** True when a package of this name is installed on the device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageInstallChecker.isAppInstalled(context, packageName);
    }
}
