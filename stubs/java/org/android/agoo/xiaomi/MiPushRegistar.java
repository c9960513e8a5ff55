/*
 * Stand-in for Umeng's Xiaomi push channel add-on org.android.agoo.xiaomi.MiPushRegistar (not
 * served; needs Xiaomi's push service). Plain: it records the app id it was given; no Xiaomi
 * channel exists here.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {

    private static String appId;

    private MiPushRegistar() {
    }

    /**
     * The context and app key are ignored; Umeng's add-on uses them to register with Xiaomi's push
     * service.
     */
    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
        appId = xiaomiAppId;
    }

    public static String getAppId() {
        return appId;
    }
}
