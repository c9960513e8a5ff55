/*
 * Reply handler for the 6034 request sent by joinArena and closeArena: success stops the poll
 * countdown, while an error only shows the message and leaves any running countdown going.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkEndCallback implements OkGoCallback {

    private PkPresenter presenter;

    PkEndCallback(PkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        presenter.stopCountdown();
    }

    @Override
    public final void okGoError(int err, String err_msg, int tag) {
        presenter.showError(err_msg);
    }
}
