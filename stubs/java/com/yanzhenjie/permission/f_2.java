/*
 * Stand-in for AndPermission 2.x: the obfuscated name `f_2` of Permission.transformText
 * (permission names -> readable group names, one per group).
 */
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public final class f_2 {

    private f_2() {
    }

    public static List<String> a(Context context, List<String> permissions) {
        return Permission.transformText(context, permissions);
    }
}
