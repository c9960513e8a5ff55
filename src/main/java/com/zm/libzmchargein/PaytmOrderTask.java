/*
 * Handles the order step of a Paytm payment. doInBackground hands requestData and an order URL to
 * a_2.a and parses the returned string as JSON. It returns true only when the reply's code is 1,
 * in which case the reply is kept in responseData. On the main thread, onPostExecute turns that
 * reply into the parameter map for the h service and starts the transaction, passing owner as the
 * object that implements i. Both completion paths, and cancellation, clear owner.orderTask so
 * PaytmPaymentHandler.pay accepts a new order; failures pass owner.message to
 * ZmChargeHelper.failCharge.
 */
package com.zm.libzmchargein;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.a_2;
import com.meizu.cloud.pushsdk.g.b_2;
import com.paytm.pgsdk.h;

final class PaytmOrderTask extends AsyncTask {
    private final JSONObject requestData;
    private PaytmPaymentHandler owner;
    /**
     * Set only when the reply's code is 1, and read only in the success branch of onPostExecute.
     */
    private JSONObject responseData;

    PaytmOrderTask(PaytmPaymentHandler owner, JSONObject requestData) {
        this.owner = owner;
        this.requestData = requestData;
    }

    /**
     * Runs on the background thread. It returns false for an empty reply, unparsable JSON, a
     * missing code or any code other than 1. A desc, when present, is copied to owner.message even
     * on failure, so the failure path can report it.
     */
    private Boolean requestOrder() {
        boolean result = false;
        try {
            String resultStr = a_2.a("http://billing.example/server/order/paytm/teritaryAndroidSDK", this.requestData);
            a_2.k("ReqOrderTask result=" + resultStr);
            if (TextUtils.isEmpty(resultStr)) {
                return false;
            }
            JSONObject resultJson = new JSONObject(resultStr);
            if (resultJson.has("desc") && !resultJson.isNull("desc")) {
                this.owner.message = resultJson.optString("desc");
            }
            if (resultJson.has("code") && !resultJson.isNull("code")) {
                int code = resultJson.optInt("code");
                if (code == 1) {
                    result = true;
                    this.responseData = resultJson;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.requestOrder();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        // Cleared first so that pay accepts a new request whether this order succeeds or fails.
        this.owner.orderTask = null;
        if (result) {
            // Resets the shared result state for the new transaction: -1 matches none of the codes
            // 1, 2 or 3 that PaytmResultTask acts on, and orderData is replaced when the
            // transaction response arrives.
            this.owner.resultCode = -1;
            this.owner.message = "";
            this.owner.orderData = null;

            // Each field falls back to a default when it is absent or JSON null: most to an empty
            // string, the channel to WAP and the amount to 1.00.
            String mid = "";
            if (this.responseData.has("MID") && !this.responseData.isNull("MID")) {
                mid = this.responseData.optString("MID");
            }

            String orderId = "";
            if (this.responseData.has("ORDER_ID") && !this.responseData.isNull("ORDER_ID")) {
                orderId = this.responseData.optString("ORDER_ID");
            }

            String custId = "";
            if (this.responseData.has("CUST_ID") && !this.responseData.isNull("CUST_ID")) {
                custId = this.responseData.optString("CUST_ID");
            }

            String industryTypeId = "";
            if (this.responseData.has("INDUSTRY_TYPE_ID") && !this.responseData.isNull("INDUSTRY_TYPE_ID")) {
                industryTypeId = this.responseData.optString("INDUSTRY_TYPE_ID");
            }

            String channelId = "WAP";
            // Read from the reply as CHANNLE_ID and sent below as CHANNEL_ID, so both spellings
            // must stay as they are.
            if (this.responseData.has("CHANNLE_ID") && !this.responseData.isNull("CHANNLE_ID")) {
                channelId = this.responseData.optString("CHANNLE_ID");
            }

            String txnAmount = "1.00";
            if (this.responseData.has("TXN_AMOUNT") && !this.responseData.isNull("TXN_AMOUNT")) {
                txnAmount = this.responseData.optString("TXN_AMOUNT");
            }

            String website = "";
            if (this.responseData.has("WEBSITE") && !this.responseData.isNull("WEBSITE")) {
                website = this.responseData.optString("WEBSITE");
            }

            String email = "";
            if (this.responseData.has("EMAIL") && !this.responseData.isNull("EMAIL")) {
                email = this.responseData.optString("EMAIL");
            }

            String mobileNo = "";
            if (this.responseData.has("MOBILE_NO") && !this.responseData.isNull("MOBILE_NO")) {
                mobileNo = this.responseData.optString("MOBILE_NO");
            }

            String callbackUrl = "";
            if (this.responseData.has("CALLBACK_URL") && !this.responseData.isNull("CALLBACK_URL")) {
                callbackUrl = this.responseData.optString("CALLBACK_URL");
            }

            String checksumHash = "";
            if (this.responseData.has("CHECKSUMHASH") && !this.responseData.isNull("CHECKSUMHASH")) {
                checksumHash = this.responseData.optString("CHECKSUMHASH");
            }

            h service = h.c();

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("MID", mid);
            params.put("ORDER_ID", orderId);
            params.put("CUST_ID", custId);
            params.put("INDUSTRY_TYPE_ID", industryTypeId);
            params.put("CHANNEL_ID", channelId);
            params.put("TXN_AMOUNT", txnAmount);
            params.put("WEBSITE", website);
            params.put("EMAIL", email);
            params.put("MOBILE_NO", mobileNo);
            params.put("CALLBACK_URL", callbackUrl);
            params.put("CHECKSUMHASH", checksumHash);
            // The order object is built from params and handed to service; service is then called
            // with the activity and owner, whose overridden i methods handle the outcome.
            b_2 order = new b_2(params);
            service.a(order, null);
            service.a(this.owner.activity, true, true, this.owner);
        } else {
            // owner.message holds the reply's desc when one was parsed, otherwise whatever value
            // it held before.
            ZmChargeHelper.getInstance().failCharge(this.owner.message);
        }
    }

    @Override
    protected final void onCancelled() {
        // Cleared on cancel as well; otherwise pay would keep refusing new orders.
        this.owner.orderTask = null;
    }
}
