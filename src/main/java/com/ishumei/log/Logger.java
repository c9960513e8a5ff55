/*
 * A thin wrapper over android.util.Log; String.valueOf logs a null message as the text "null".
 */
package com.ishumei.log;

import android.util.Log;

/**
 * The SDK's log: each line goes to Android's log under the caller's tag, at debug, warn or error
 * level.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Exception e) {
        // Log.e writes the exception's stack trace after the message.
        Log.e(tag, String.valueOf(msg), e);
    }
}
