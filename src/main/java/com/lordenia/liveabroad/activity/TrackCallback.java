/*
 * Push tracking callback for MainActivity; onMessage formats the result and message into a builder
 * that is never stored, so the outcome has no effect.
 */
package com.lordenia.liveabroad.activity;

import com.umeng.message.UTrack;

final class TrackCallback implements UTrack.ICallBack {
    private MainActivity activity;

    TrackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(boolean isSuccess, String message) {
        new StringBuilder("isSuccess:").append(isSuccess).append("-message:").append(message);
    }
}
