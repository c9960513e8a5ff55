/*
 * Receives the check-in status response for CheckInPresenter.loadCheckInData. It maps the whole
 * JSON body onto a CheckInData and passes it to the presenter's view, while failures only show the
 * error message.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.CheckInData;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class CheckInDataCallback implements OkGoCallback {

    private CheckInPresenter presenter;

    CheckInDataCallback(CheckInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        // The entire response object is parsed, not a nested key, so CheckInData's fields must
        // match top-level response keys.
        CheckInData checkInDatas = JSON.parseObject(json.toString(), CheckInData.class);
        if(presenter.view != null) {
           presenter.view.onCheckInLoaded(checkInDatas);
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        presenter.showError(msg);
    }
}
