/*
 * Live-room callback that tells the attached LiveRoomView the room was left whatever the outcome.
 * Success and error both call onRoomLeft; neither reads the response or shows the error message,
 * and with no view attached nothing happens.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.LiveRoomView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ViewRefreshCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    ViewRefreshCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        if(presenter.view != null) {
            LiveRoomView liveRoomView = (LiveRoomView) presenter.view;
            liveRoomView.onRoomLeft();
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        if(presenter.view != null) {
            LiveRoomView liveRoomView = (LiveRoomView) presenter.view;
            liveRoomView.onRoomLeft();
        }
    }
}
