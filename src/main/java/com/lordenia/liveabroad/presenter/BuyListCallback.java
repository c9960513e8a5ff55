/*
 * Turns the gold pack list reply from PayPresenter.requestCoinPay into BuyGoldBean objects for the
 * pay screen. Both of that method's request codes use this callback, and it reports errors through
 * the same presenter.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.callback.PaywayCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

final class BuyListCallback implements OkGoCallback {
    private PayPresenter presenter;

    BuyListCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int code, @androidx.annotation.Nullable Object extraData) {
        // The packs come as a JSON string under "buyArray", which is parsed again with fastjson
        // into typed beans.
        List goldPacks = JSON.parseArray(response.optString("buyArray"), BuyGoldBean.class);
        // The callback is skipped when no view is attached, so the parsed list is simply
        // discarded.
        if (this.presenter.view != null) {
            ((PaywayCallback) this.presenter.view).onGoldPacksLoaded(goldPacks);
        }

    }

    @Override
    public final void okGoError(int errCode, String message, int code) {
        this.presenter.showError(message);
    }
}
