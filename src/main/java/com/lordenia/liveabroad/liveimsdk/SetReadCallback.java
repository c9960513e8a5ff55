/*
 * Callback for the read mark set in ConversationPresenter.onNewMessages; both outcomes are
 * ignored, so a failed read mark is not retried.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMCallBack;

final class SetReadCallback implements TIMCallBack {
    private ConversationPresenter presenter;

    SetReadCallback(ConversationPresenter conversationPresenter) {
        this.presenter = conversationPresenter;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(int i, String s) {

    }
}
