/*
 * Accepts debug messages and discards them, since log has an empty body.
 */
package com.zhy.autolayout.helper;

/**
 * Log 记录器，当前不输出任何内容
 */
public final class DebugLog {
    private static boolean debugEnabled = false;

    public static void log(String content) {
    }
}
