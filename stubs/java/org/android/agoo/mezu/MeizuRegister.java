/*
 * Stand-in for Umeng's Meizu push channel add-on org.android.agoo.mezu.MeizuRegister (not
 * served; needs Meizu's push service). Plain: it records the app id it was given; no Meizu
 * channel exists here.
 */
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {

    private static String appId;

    private MeizuRegister() {
    }

    /**
     * The context and app key are ignored; Umeng's add-on uses them to register with Meizu's push
     * service.
     */
    public static void register(Context context, String meizuAppId, String meizuAppKey) {
        appId = meizuAppId;
    }

    public static String getAppId() {
        return appId;
    }
}
