/*
 * Stand-in for Umeng's Huawei push channel add-on org.android.agoo.huawei.HuaWeiRegister (not
 * served; needs Huawei's push service). Plain: it records the request; no Huawei channel exists
 * here, so messages only come through the PushAgent stand-in.
 */
package org.android.agoo.huawei;

import android.content.Context;

public final class HuaWeiRegister {

    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static void register(Context context) {
        registered = context != null;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
