/*
 * Holds the activity and download url until start is called. Every start call builds and shows a
 * new UpdateDownloadDialog, so calling it twice shows two dialogs.
 */
package com.lordenia.liveabroad.utils;

import android.app.Activity;

/**
 * Downloads a new APK and opens the installer. The work (progress dialog, download into the
 * app's cache, install intent) is UpdateDownloadDialog's.
 */
public final class UpdateDownloader {

    private final Activity activity;
    private final String url;

    public UpdateDownloader(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void start() {
        new UpdateDownloadDialog(activity, url).show();
    }
}
