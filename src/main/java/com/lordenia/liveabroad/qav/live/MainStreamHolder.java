/*
 * Holds the main stream's name, derived from a playback url, for one LiveRoomPlayer. select
 * delegates to setMainVideoStream, which does the parsing.
 */
package com.lordenia.liveabroad.qav.live;

import android.util.Log;

import java.util.Vector;

class MainStreamHolder {
    private final String TAG;
    private String mainStream;
    private String subStream;
    private int height = 960;
    private Vector<String> streams = new Vector<>();
    private int width = 540;
    private LiveRoomPlayer room;

    public MainStreamHolder(LiveRoomPlayer room) {
        this.room = room;
        this.TAG = MainStreamHolder.class.getName();
        this.mainStream = "";
        this.subStream = "";
    }

    /** Keeps only the stream name: query, path and extension are stripped from the url. */
    public final void setMainVideoStream(String string) {
        // Stays null unless every stripping step leaves a non-empty string. Null or empty input,
        // or a url ending in a slash, therefore stores null instead of the constructor's empty
        // string.
        String streamName = null;
        if (string != null && string.length() != 0) {
            int index = string.indexOf("?");
            if (index != -1) {
                string = string.substring(0, index);
            }

            if (string != null && string.length() != 0) {
                index = string.lastIndexOf("/");
                if (index != -1) {
                    string = string.substring(index + 1);
                }

                if (string != null && string.length() != 0) {
                    index = string.indexOf(".");
                    if (index != -1) {
                        string = string.substring(0, index);
                    }

                    if (string != null && string.length() != 0) {
                        streamName = string;
                    }
                }
            }
        }

        this.mainStream = streamName;
        // Logged at error level on every call, including when null is stored.
        Log.e(this.TAG, "MergeVideoStream: setMainVideoStream " + this.mainStream);
    }

    /** Makes the stream named by url the main stream. */
    public final void select(String url) {
        setMainVideoStream(url);
    }
}
