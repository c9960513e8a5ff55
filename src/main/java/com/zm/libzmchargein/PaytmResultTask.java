/*
 * Sends a Paytm transaction response through a_2.a to a result URL and acts on the code in the
 * reply, passed along via owner.resultCode. Code 1 finishes the charge, 2 fails it with the
 * reply's desc, and 3 schedules PaytmResultTimerTask to send the response again one second later.
 * An empty reply, bad JSON or a missing code leaves resultCode at its previous value, and that
 * value then decides what onPostExecute does.
 */
package com.zm.libzmchargein;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.a_2;

final class PaytmResultTask extends AsyncTask {
    private PaytmPaymentHandler owner;
    private final JSONObject requestData;
    PaytmResultTask(PaytmPaymentHandler owner, JSONObject requestData) {
        this.owner = owner;
        this.requestData = requestData;
    }

    // 结果通过 owner.resultCode 交给 onPostExecute 处理，返回值始终为 false
    private Boolean reportResult() {
        try {
            String result = a_2.a("http://billing.example/server/result/paytm/teritaryAndroidSDK", this.requestData);
            a_2.j("ReportResultTask result=" + result);
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject resultJson = new JSONObject(result);
            if (resultJson.has("desc") && !resultJson.isNull("desc")) {
                this.owner.message = resultJson.optString("desc");
            }

            if (resultJson.has("code") && !resultJson.isNull("code")) {
                int code = resultJson.optInt("code");
                this.owner.resultCode = code;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.reportResult();
    }

    @Override
    protected final void onCancelled() {
        this.owner.resultTask = null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Cleared before dispatching, so the scheduled retry can start a new task.
        this.owner.resultTask = null;
        if (owner.resultCode == 1) {
            ZmChargeHelper.getInstance().finishCharge();
        }
        if (owner.resultCode == 2) {
            ZmChargeHelper.getInstance().failCharge(owner.message);
        }
        if (owner.resultCode == 3) {
            PaytmResultTimerTask task = new PaytmResultTimerTask(owner);
            Timer timer = new Timer();
            // Each retry creates its own Timer, which runs PaytmResultTimerTask once after 1000
            // ms.
            timer.schedule(task, 1000);
        }
    }
}
