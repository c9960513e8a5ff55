// Stand-in for Umeng's common SDK (analytics service; the served 2.0.0 jar's bytecode fails
// Robolectric's verifier): init only records the app key settings.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String channel;

    public static void init(Context context, int deviceType, String pushSecret) {
        // Only keeps pushSecret; Umeng's init starts its SDK.
        channel = pushSecret;
    }

    public static String getChannel() {
        return channel;
    }
}
