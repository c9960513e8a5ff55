/*
 * Handles each reply to the order-status request that PayPollTimer sends on every tick. Status 0
 * keeps polling, 1 ends polling and tells the view the payment finished, and any other status or a
 * request failure ends polling and shows an error. Ending the poll means cancelling the model's
 * requests and, while a view exists, the presenter's timer and every OkGo request tagged with the
 * presenter's context.
 */
package com.lordenia.liveabroad.presenter;

import com.lzy.okgo.OkGo;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.PaywayCallback;

import okhttp3.Call;

import org.json.JSONObject;

final class CodapayStatusCallback implements OkGoCallback {
    private PayPresenter presenter;

    CodapayStatusCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int code, @androidx.annotation.Nullable Object extraData) {
        // A reply without "status" defaults to 0, so it counts as still pending and the next tick
        // asks again.
        int status = response.optInt("status", 0);
        switch (status) {
            // Pending: nothing is stopped, so the timer's next tick sends another status request.
            case 0:
                (new StringBuilder()).append((String) null).append("");
                break;
            case 1:
                (new StringBuilder()).append((String) null).append("");
                // The model's requests are cancelled even with no view; the timer and tagged
                // requests are stopped only when a view exists.
                this.presenter.model.cancelRequests();
                if (this.presenter.view != null) {
                    this.presenter.pollTimer.cancel();
                    OkGo.getInstance().cancelTag(this.presenter.context);
                    ((PaywayCallback) this.presenter.view).onFinished();
                }
                break;
            // Any status other than 0 or 1, including negative values, is treated as a failed
            // payment.
            default:
                (new StringBuilder()).append((String) null).append("");
                this.presenter.model.cancelRequests();
                if (this.presenter.view != null) {
                    this.presenter.pollTimer.cancel();
                    OkGo.getInstance().cancelTag(this.presenter.context);
                    this.presenter.showError("codapay fail");
                }
        }

    }

    @Override
    public final void okGoError(int errCode, String message, int code) {
        // A failed status request ends polling the same way as a failed payment, but the server's
        // message is shown even when no view is attached.
        this.presenter.model.cancelRequests();
        if (this.presenter.view != null) {
            this.presenter.pollTimer.cancel();
            OkGo.getInstance().cancelTag(this.presenter.context);
        }

        this.presenter.showError(message);
    }
}
