/*
 * Stand-in for Aliyun's com.alivc.player.AliVcMediaPlayer (old AliVC player SDK, native, not
 * served). Plain player: so far only the one-time SDK set-up init(Context) that keeps the
 * application context; the player members come with the issue that plays video.
 */
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context getAppContext() {
        return appContext;
    }
}
