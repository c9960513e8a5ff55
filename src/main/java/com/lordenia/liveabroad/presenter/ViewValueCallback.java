/*
 * Live-room callback carrying a count fixed at construction. On success, the attached LiveRoomView
 * receives that stored value through onCountChanged rather than anything from the response; on
 * failure, the presenter shows the error message.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.LiveRoomView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ViewValueCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;
    private int value;

    ViewValueCallback(LiveRoomPresenter presenter, int value) {
        this.presenter = presenter;
        this.value = value;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int code, Object tag) {
        if(presenter.view != null) {
            LiveRoomView liveRoomView = (LiveRoomView) presenter.view;
            liveRoomView.onCountChanged(value);
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        presenter.showError(msg);
    }
}
