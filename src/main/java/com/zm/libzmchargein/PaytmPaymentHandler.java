/*
 * Singleton that runs one Paytm payment at a time and receives the transaction callbacks of
 * interface i. pay starts a PaytmOrderTask. The success callback turns the response bundle into
 * JSON, keeps it as orderData and starts a PaytmResultTask to confirm it. Every error or cancel
 * callback ends the charge through ZmChargeHelper.failCharge. The package-private fields are
 * shared with the tasks, which set message and resultCode and clear orderTask and resultTask when
 * they finish.
 */
package com.zm.libzmchargein;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.a_2;
import com.paytm.pgsdk.i;

public class PaytmPaymentHandler implements i {
    private static PaytmPaymentHandler instance;
    Activity activity;
    String message;
    int resultCode;
    PaytmResultTask resultTask = null;
    PaytmOrderTask orderTask = null;
    /**
     * The last transaction response; PaytmResultTimerTask resends it when the confirmation returns
     * code 3.
     */
    JSONObject orderData;

    PaytmPaymentHandler() {
    }

    public static synchronized PaytmPaymentHandler getInstance() {
        if (instance == null) {
            instance = new PaytmPaymentHandler();
        }
        return instance;
    }

    public final void pay(Activity activity, JSONObject requestData) {
        this.activity = activity;

        // Only one order request runs at a time; a second call while one is pending shows a toast
        // and changes nothing except activity.
        if (this.orderTask != null) {
            Toast.makeText(activity, "Request in progress,Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        ZmChargeHelper.getInstance().setInProgress(true);

        this.orderTask = new PaytmOrderTask(this, requestData);
        this.orderTask.execute((Void) null);
    }

    // 界面出错
    @Override
    public void b(String msg) {
        ZmChargeHelper.getInstance().failCharge("UI Error " + msg);
    }

    // 交易结果回调，上报给服务器确认
    @Override
    public void a(Bundle bundle) {
        a_2.j("Payment Transaction response " + bundle.toString());
        try {
            JSONObject jResult = new JSONObject();
            // Copies every bundle entry into the JSON; a JSONException from put is printed, and no
            // result task starts.
            for (String key : bundle.keySet()) {
                jResult.put(key, bundle.get(key));
            }

            // A confirmation that is already running takes precedence: this response is dropped
            // and orderData keeps its previous value.
            if (resultTask != null) {
                Toast.makeText(activity, "Request in progress,Please wait", Toast.LENGTH_SHORT).show();
                return;
            }
            orderData = jResult;
            resultTask = new PaytmResultTask(this, jResult);
            resultTask.execute((Void) null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 网络不可用
    @Override
    public void a() {
        ZmChargeHelper.getInstance().failCharge("Network connection error: Check your internet connectivity");
    }

    // 认证失败
    @Override
    public void a(String msg) {
        ZmChargeHelper.getInstance().failCharge("Authentication failed: Server error" + msg);
    }

    // 网页加载失败
    @Override
    public void c(String url) {
        ZmChargeHelper.getInstance().failCharge("Unable to load webpage " + url);
    }

    @Override
    public void b() {
        ZmChargeHelper.getInstance().failCharge("Transaction cancelled");
    }

    @Override
    public void c() {
        ZmChargeHelper.getInstance().failCharge("Transaction cancelled");
    }
}
