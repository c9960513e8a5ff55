/*
 * Reply handler for PkPresenter.fetchMaltDetail's 6024 request: a successful reply is ignored, and
 * only an error message is shown through the presenter.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkSilentCallback implements OkGoCallback {

    private PkPresenter presenter;

    PkSilentCallback(PkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int tag, Object data) {

    }

    @Override
    public final void okGoError(int err, String err_msg, int tag) {
        presenter.showError(err_msg);
    }
}
