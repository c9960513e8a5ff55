/*
 * Stand-in for MobTech's com.mob.MobSDK (ShareSDK core), which is not served. Plain: init keeps
 * the application context; sharing and third-party sign-in have their own stand-ins.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
