/*
 * Handles replies to the 6036 malt poll sent by MaltAnchorTimer: the body is parsed into
 * PkLiveData for the view's onPkDataLoaded, and an error message goes to showError.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.PkLiveData;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ArenaLiveDataCallback implements OkGoCallback {

    private PkPresenter presenter;

    ArenaLiveDataCallback(PkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        // The org.json object is turned into text so that fastjson can map it onto PkLiveData.
        PkLiveData pkData = JSON.parseObject(json.toString(), PkLiveData.class);

        if (presenter.view != null) {
            presenter.view.onPkDataLoaded(pkData);
        }
    }

    @Override
    public final void okGoError(int err, String err_msg, int tag) {
        presenter.showError(err_msg);
    }
}
