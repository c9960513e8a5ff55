/*
 * Receives the server reply to GooglePayManager's order status reports (request 8008). Success is
 * ignored, and a failure is neither retried nor passed on.
 */
package com.lordenia.liveabroad.googlepay;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class OrderReportCallback implements OkGoCallback {
    private GooglePayManager manager;

    OrderReportCallback(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int httpcode, Object extra) {}

    @Override
    public void okGoError(int code, String msg, int httpcode) {
        new StringBuilder("上报失败:").append(code);
    }
}
