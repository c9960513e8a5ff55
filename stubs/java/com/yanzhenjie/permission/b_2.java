/*
 * Stand-in for AndPermission 2.x: the obfuscated name `b_2` of AndPermission
 * (a(x) = with(x), a(x, permissions...) = hasPermissions(x, permissions...)).
 */
package com.yanzhenjie.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class b_2 {

    private b_2() {
    }

    public static Options a(Context context) {
        return AndPermission.with(context);
    }

    public static Options a(Fragment fragment) {
        return AndPermission.with(fragment);
    }

    public static boolean a(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean a(Fragment fragment, String... permissions) {
        return AndPermission.hasPermissions(fragment, permissions);
    }
}
