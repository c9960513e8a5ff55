/*
 * Keeps the application context in a static field for the beauty code. init must run before
 * getContext, which returns null until then.
 */
package com.lordenia.liveabroad.faceunity;

import android.content.Context;

import com.lordenia.liveabroad.application.AppStatus;

/**
 * Set-up of the FaceUnity beauty renderer at application start. The renderer itself is a plain
 * stand-in here (no native library), so this only keeps the application context for it.
 */
public final class FUApplication {

    private static Context context;

    private FUApplication() {
    }

    public static void init(AppStatus application) {
        // Stores the application-wide context, so the static field outlives any single screen.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
