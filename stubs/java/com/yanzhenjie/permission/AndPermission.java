/*
 * Stand-in for AndPermission 2.x com.yanzhenjie.permission.AndPermission: entry point of the
 * runtime-permission chain and the check.
 */
package com.yanzhenjie.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class AndPermission {

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(new Source(context));
    }

    public static Options with(Fragment fragment) {
        return new Options(new Source(fragment));
    }

    /** True when every permission is granted to the app. */
    public static boolean hasPermissions(Context context, String... permissions) {
        return Source.denied(context, permissions).isEmpty();
    }

    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        return hasPermissions(fragment.requireContext(), permissions);
    }
}
