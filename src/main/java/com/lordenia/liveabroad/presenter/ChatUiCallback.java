/*
 * Decides from each poll reply whether RechargePresenter's payment polling goes on, and shuts down
 * all of the polling work when it ends.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reply to RechargePresenter's pay status poll (cmd 8007): status 0 is still unpaid and the poll
 * goes on; 1 is paid, which stops the poll and finishes the flow; anything else is a failed
 * payment, which stops the poll and shows an error. A failed request also stops the poll.
 */
final class ChatUiCallback implements OkGoCallback {
    private RechargePresenter presenter;

    ChatUiCallback(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, Response response1, int code, Object extraData) {
        // A missing status reads as 0, so such a reply keeps the poll going.
        int status = response.optInt("status", 0);
        if (status == 0) {
            return;
        }
        // Polling stops before the view check, so it ends even when the view is already gone.
        stopPolling();
        if (presenter.view == null) {
            return;
        }
        if (status == 1) {
            presenter.view.onFinished();
        } else {
            presenter.showError("codapay fail");
        }
    }

    @Override
    public final void okGoError(int errCode, String message, int code) {
        stopPolling();
        presenter.showError(message);
    }

    private void stopPolling() {
        // Stopping cancels the model's requests, the poll timer and every OkGo request tagged with
        // the presenter's context.
        presenter.model.cancelRequests();
        if (presenter.pollTimer != null) {
            presenter.pollTimer.cancel();
        }
        OkGo.getInstance().cancelTag(presenter.context);
    }
}
