/*
 * Reply handler for the 6025 request from joinMalt and closeMalt that stops the poll countdown
 * whether the request succeeds or fails, so a failed end still halts polling; no error text is
 * shown.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkStopCallback implements OkGoCallback {

    private PkPresenter presenter;

    PkStopCallback(PkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        presenter.stopCountdown();
    }

    @Override
    public final void okGoError(int err, String err_msg, int tag) {
        presenter.stopCountdown();
    }
}
