package com.zm.libzmchargein;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.a_2;

final class UpiOrderTask extends AsyncTask {
    private final JSONObject requestData;
    private UpiPaymentHandler owner;
    private JSONObject responseData;

    UpiOrderTask(UpiPaymentHandler owner, JSONObject requestData) {
        this.owner = owner;
        this.requestData = requestData;
    }

    /**
     * Returns false for an empty reply, bad JSON or any code other than 1; a desc is copied to
     * owner.message whenever the reply parses.
     */
    private Boolean requestOrder() {
        boolean isok = false;
        try {
            String resultStr = a_2.a("http://billing.example/server/order/upi/teritaryAndroidSDK", this.requestData);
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
                    isok = true;
                    this.responseData = resultJson;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return isok;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.requestOrder();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean isok = (Boolean) o;

        // Cleared on both branches so that pay can be called again.
        this.owner.orderTask = null;

        if (isok) {
            this.owner.resultCode = -1;
            this.owner.message = "";
            this.owner.pendingResponse = null;

            // The payee name starts as an encoded fixed string and is replaced by pn when present;
            // the pn value goes into the link exactly as received.
            String spacePos = Uri.encode("a b c");
            String payeeAddress = "aa@a";
            if (responseData.has("pa") && !responseData.isNull("pa")) {
                payeeAddress = responseData.optString("pa");
            }

            if (responseData.has("pn") && !responseData.isNull("pn")) {
                spacePos = responseData.optString("pn");
            }

            String amount = "1";
            if (responseData.has("am") && !responseData.isNull("am")) {
                amount = responseData.optString("am");
            }

            // 币种读取后未使用，链接中固定为 INR
            if (responseData.has("cu") && !responseData.isNull("cu")) {
                responseData.optString("cu");
            }

            String orderId = "";
            if (responseData.has("orderid") && !responseData.isNull("orderid")) {
                orderId = responseData.optString("orderid");
                // owner.orderId changes only when the reply has orderid; otherwise it keeps the
                // previous value, which onActivityResult writes into its report.
                this.owner.orderId = orderId;
            }

            String upiStr = "upi://pay?pa=" + payeeAddress + "&pn=" + spacePos + "&am=" + amount + "&cu=INR&tn=" + orderId;
            a_2.k("payWithUpi upiStr =" + upiStr);
            Intent intent = new Intent();
            intent.setData(Uri.parse(upiStr));

            // Checking first matters because startActivityForResult throws
            // ActivityNotFoundException when no activity handles the intent.
            if (this.owner.hasUpiApp(intent)) {
                this.owner.activity.startActivityForResult(intent, 938);
            } else {
                a_2.k("payWithUpi there have no app");
                ZmChargeHelper.getInstance().failCharge("payWithUpi there have no app");
            }
        } else {
            ZmChargeHelper.getInstance().failCharge(this.owner.message);
        }

    }

    @Override
    protected final void onCancelled() {
        this.owner.orderTask = null;
    }
}
