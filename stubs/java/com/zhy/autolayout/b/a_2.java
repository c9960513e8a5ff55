/*
 * Stand-in for the obfuscated AutoLayout set-up class com.zhy.autolayout.b.a_2 (no source in the
 * tree): c() is the singleton, b() switches the AutoLayout config to the device's full screen
 * size. The sizes are read when AutoLayoutHelper calls AutoLayoutConfig.init(Context).
 */
package com.zhy.autolayout.b;

import com.zhy.autolayout.config.AutoLayoutConfig;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 c() {
        return INSTANCE;
    }

    public a_2 b() {
        AutoLayoutConfig.getInstance().useDeviceSize();
        return this;
    }
}
