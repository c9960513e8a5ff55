// Stand-in for the Tencent LiteAV SDK (TRTC 6.x, com.tencent.rtmp.TXLog): the real SDK needs native
// libraries. This one writes to android.util.Log.
package com.tencent.rtmp;

import android.util.Log;

/** The SDK's log helper: the app's own lines go to logcat under the given tag. */
public class TXLog {
    private TXLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
