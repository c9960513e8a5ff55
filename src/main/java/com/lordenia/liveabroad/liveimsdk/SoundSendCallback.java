/*
 * Value callback passed to getSoundToFile by SoundMessageItem.playSound; both its error and
 * success handlers do nothing.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMValueCallBack;

final class SoundSendCallback implements TIMValueCallBack {

    private SoundMessageItem owner;

    SoundSendCallback(SoundMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess(Object obj) {
    }
}
