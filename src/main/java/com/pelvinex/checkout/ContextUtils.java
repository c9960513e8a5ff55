package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.view.View;

import java.util.Iterator;

/** Utility methods for context handling. */
final class ContextUtils {
    /**
     * Find an attached Activity from the context of the given view.
     *
     * @param view the View in the Activity
     * @return the Activity; otherwise null
     */
    static Activity findActivity(View view) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Is package installed
     *
     * @param pkgName the package name
     * @param appContext the app context
     * @return the result
     */
    static boolean isPackageInstalled(Context appContext,
                                      String pkgName) {
        Iterator<PackageInfo> packages = appContext.getPackageManager().getInstalledPackages(0).iterator();
        while (packages.hasNext()) {
            if (packages.next().packageName.equalsIgnoreCase(pkgName)) {
                return true;
            }
        }
        return false;
    }
}
