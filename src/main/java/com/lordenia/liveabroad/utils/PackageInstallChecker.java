/*
 * Reports whether a package is installed by asking PackageManager for its info. A null context or
 * an empty name gives false.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageInstallChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
