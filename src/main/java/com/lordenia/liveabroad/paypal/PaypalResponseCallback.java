/*
 * Handles the server's reply to an order status report from PaypalPresenter. Success and failure
 * are treated the same: both call onPayFinish on the presenter's view, which closes the payment
 * screen whatever the outcome, and both are skipped when the view is null.
 */
package com.lordenia.liveabroad.paypal;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PaypalResponseCallback implements OkGoCallback {
    private PaypalPresenter presenter;

    PaypalResponseCallback(PaypalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int code, Object object) {
        if (this.presenter.view != null) {
            this.presenter.view.onPayFinish();
        }
    }

    @Override
    public final void okGoError(int code, String msg, int method) {
        if (this.presenter.view != null) {
            this.presenter.view.onPayFinish();
        }
    }
}
