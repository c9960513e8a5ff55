/*
 * Callback for live-room requests whose outcome is ignored: both the success and error bodies are
 * empty, so neither the view nor any error message is touched.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class NoOpCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    NoOpCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {}

    @Override
    public final void okGoError(int code, String msg, int tag) {}
}
