/*
 * Routes both outcomes of an IM call to MainActivity.onImLoginFinished, so the activity continues
 * the same way whether the call succeeded or failed.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class MainImCallback implements TIMCallBack {
    private MainActivity activity;

    MainImCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MainActivity.onImLoginFinished(activity);
    }

    @Override
    public void onError(int code, String desc) {
        MainActivity.onImLoginFinished(activity);
    }
}
