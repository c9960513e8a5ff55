/*
 * Starts a checkout for an order and routes its outcome. The constructor keeps the order number,
 * extra data and callback, then passes the activity, two configured objects and itself to j.a. As
 * a b_2, it has two a overloads. One receives a c object, which cancelPayment later uses. The
 * other receives a p result and either calls callback.success or passes a cancel or failure status
 * to reportOrderStatus.
 */
package com.lordenia.liveabroad.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.liveabroad.chat.ApiClient;
import com.pelvinex.checkout.b_2;
import com.pelvinex.checkout.c;
import com.pelvinex.checkout.f;
import com.pelvinex.checkout.i;
import com.pelvinex.checkout.j;
import com.pelvinex.checkout.p;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class VisaCheckoutPayment implements b_2 {
    private String orderNo;
    private String extraData;
    private ApiClient activityHelper;
    private PaymentCallback callback;
    private c checkout;

    public VisaCheckoutPayment(Activity activity, String orderNo, String extraData
            , PaymentCallback callback) {
        activityHelper = new ApiClient(activity, null);
        this.orderNo = orderNo;
        this.extraData = extraData;
        this.callback = callback;

        String apiKey = "YOUR_VISA_CHECKOUT_API_KEY";

        j.a(activity, new f(apiKey, "https://secure.checkout.pelvinex.com").a("SYSTEMDEFAULT").a(),
                new i(new BigDecimal("10.23"), "USD").a(), this);
    }


    /**
     * Does nothing until the c overload has stored a checkout object.
     */
    public final void cancelPayment() {
        if (checkout != null) {
            checkout.a();
        }
    }

    /**
     * 1 取消支付
     * 2 支付失败
     */
    private void reportOrderStatus(int orderStatus, String orderNo, String desc) {
        // A null or empty order number skips building the status object.
        if (TextUtils.isEmpty(orderNo)) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("orderStatus", orderStatus);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void a(c start) {
        this.checkout = start;
    }

    @Override
    public void a(p checkoutResult) {
        // Result strings are matched ignoring case, and any other value is ignored. Error and
        // failure both use status 2 and differ only in desc. Success calls the callback only when
        // one was given.
        if ("payment.success".equalsIgnoreCase(checkoutResult.a())) {
            if (callback != null) {
                callback.success();
            }
        } else if ("payment.cancel".equalsIgnoreCase(checkoutResult.a())) {
            reportOrderStatus(1, orderNo, "Cancel");
        } else if ("payment.error".equalsIgnoreCase(checkoutResult.a())) {
            reportOrderStatus(2, orderNo, "Error:" + checkoutResult.toString());
        } else if ("payment.failure".equalsIgnoreCase(checkoutResult.a())) {
            reportOrderStatus(2, orderNo, "Generic Unknown failure");
            StringBuilder sb = new StringBuilder();
            sb.append("Generic Unknown failure:").append(checkoutResult.toString());
        }
    }
}
