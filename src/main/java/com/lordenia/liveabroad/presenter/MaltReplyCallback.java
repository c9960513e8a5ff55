/*
 * Completes a malt reply for MaltPresenter: success calls the view's onComplete without reading
 * the response, and failure shows the error message through the presenter.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class MaltReplyCallback implements OkGoCallback {

    private MaltPresenter presenter;

    MaltReplyCallback(MaltPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        presenter.view.onComplete();
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        presenter.showError(msg);
    }
}
