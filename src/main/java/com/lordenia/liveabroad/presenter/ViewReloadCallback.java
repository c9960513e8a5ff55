/*
 * Live-room callback that signals onRoomJoined to the attached LiveRoomView on both success and
 * failure, so the view proceeds as joined even when the request failed. The response and the error
 * message are ignored.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.LiveRoomView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ViewReloadCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    ViewReloadCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        if (presenter.view != null) {
            ((LiveRoomView) presenter.view).onRoomJoined();
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        if (presenter.view != null) {
            ((LiveRoomView) presenter.view).onRoomJoined();
        }
    }
}
