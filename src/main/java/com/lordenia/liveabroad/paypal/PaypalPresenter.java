/*
 * Sends payment results for an order to the server as JSON through the base model and relays the
 * replies to the view. sendNonce posts request 8005 with this presenter as the callback, so a
 * success calls the view's onPaySuccess and an error goes to showError. reportOrderStatus posts
 * request 8008 with a PaypalResponseCallback, which calls onPayFinish on either outcome.
 */
package com.lordenia.liveabroad.paypal;

import android.content.Context;
import android.text.TextUtils;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalPresenter extends BasePresenter<PaypalPaymentCallback> implements OkGoCallback {
    public PaypalPresenter(PaypalPaymentCallback view, Context context) {
        super(view, context);
    }

    public final void sendNonce(String nonce, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nonce", nonce);
            jsonObject.put("orderNo", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        model.request(8005, jsonObject, true, this);
    }

    /**
     * Does nothing when the order number is null or empty, so no response callback fires and the
     * view stays open.
     */
    public final void reportOrderStatus(int orderStatus, String innerOrderNo, String desc) {
        if (TextUtils.isEmpty(innerOrderNo)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", innerOrderNo);
            jsonObject.put("orderStatus", orderStatus);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(8008, jsonObject, true, new PaypalResponseCallback(this));
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int code, Object object) {
        // Guards against a null view.
        if (view != null) {
            view.onPaySuccess();
        }
    }

    @Override
    public void okGoError(int val, String msg, int method) {
        showError(msg);
    }
}
