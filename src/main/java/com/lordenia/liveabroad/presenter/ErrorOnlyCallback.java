/*
 * Callback for live-room requests whose success needs no handling: a successful response is
 * ignored, and a failure is shown through the LiveRoomPresenter's showError.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ErrorOnlyCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;
    private int value;

    ErrorOnlyCallback(LiveRoomPresenter presenter, int value) {
        this.presenter = presenter;
        this.value = value;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {}

    @Override
    public final void okGoError(int code, String msg, int tag) {
        presenter.showError(msg);
    }
}
