/*
 * Both callbacks are empty, so a failed logout, with its code and desc, is dropped without a log
 * or a retry, just like a successful one.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

/**
 * Result of the IM logout BaseActivity starts when the account is forced offline. The stored
 * login data is already cleared and the dialog leads to the login page, so neither outcome
 * changes anything here.
 */
final class ImCallback implements TIMCallBack {
    private BaseActivity activity;

    ImCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String desc) {

    }
}
