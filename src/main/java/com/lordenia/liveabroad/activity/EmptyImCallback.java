/*
 * IM SDK callback held for MainActivity; onError and onSuccess are both empty, so neither outcome
 * triggers anything.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class EmptyImCallback implements TIMCallBack {
    private MainActivity activity;

    EmptyImCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {

    }

    @Override
    public void onSuccess() {

    }
}
