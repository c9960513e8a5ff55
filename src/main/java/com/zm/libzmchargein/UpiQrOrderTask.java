/*
 * Sends the UPI result report to a result URL through a_2.d and dispatches on the code in the
 * reply via owner.resultCode. Code 1 finishes the charge, 2 fails it with the reply's desc, and 3
 * schedules UpiResultTimerTask to resend pendingResponse after one second. An empty reply, bad
 * JSON or a missing code leaves resultCode unchanged, and that earlier value then decides what
 * onPostExecute does.
 */
package com.zm.libzmchargein;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.a_2;

final class UpiQrOrderTask extends AsyncTask {
    private final String qrData;
    private UpiPaymentHandler owner;

    UpiQrOrderTask(UpiPaymentHandler owner, String qrData) {
        this.owner = owner;
        this.qrData = qrData;
    }

    /**
     * The returned flag only marks code 1; onPostExecute ignores it and reads owner.resultCode
     * instead.
     */
    private Boolean queryUpiResult() {
        boolean isok = false;
        try {

            a_2.k("ReqOrderTaskByQRdata mStr=" + this.qrData);
            String result = a_2.d("http://billing.example/server/result/upi/teritaryAndroidSDK", this.qrData);

            a_2.k("ReqOrderTaskByQRdata result=" + result);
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
                if (code == 1) {
                    isok = true;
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
        return this.queryUpiResult();
    }

    @Override
    protected final void onCancelled() {
        this.owner.qrOrderTask = null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Cleared before dispatching so that startQrOrder, called later from the timer, is not
        // refused.
        this.owner.qrOrderTask = null;
        if (owner.resultCode == 1) {
            ZmChargeHelper.getInstance().finishCharge();
        }
        if (owner.resultCode == 2) {
            ZmChargeHelper.getInstance().failCharge(owner.message);
        }
        if (owner.resultCode == 3) {
            UpiResultTimerTask task = new UpiResultTimerTask(owner);
            Timer timer = new Timer();
            // Each retry creates its own Timer, which fires once after 1000 ms.
            timer.schedule(task, 1000);
        }

    }
}
