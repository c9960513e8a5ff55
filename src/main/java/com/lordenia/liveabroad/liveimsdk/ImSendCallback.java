/*
 * SDK callback for a ChatPresenter send; success and error are both ignored, so a failed send
 * reports nothing.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMCallBack;

final class ImSendCallback implements TIMCallBack {

    private ChatPresenter listener;

    ImSendCallback(ChatPresenter chatPresenter) {
        this.listener = chatPresenter;
    }

    @Override
    public final void onError(int i, String s) {
    }

    @Override
    public final void onSuccess() {
    }
}
