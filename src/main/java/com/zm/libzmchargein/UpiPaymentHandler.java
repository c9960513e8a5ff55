/*
 * Singleton that runs one UPI payment at a time. pay starts UpiOrderTask, which launches a UPI
 * app. The host must forward that app's result to onActivityResult, which reads the status from
 * the returned extras. On success it sends a text report of those extras to UpiQrOrderTask for
 * confirmation. orderTask and qrOrderTask are non-null only while their task runs, which is how
 * duplicate requests are refused; the other fields are shared with the tasks.
 */
package com.zm.libzmchargein;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.android.billingclient.api.a_2;

public final class UpiPaymentHandler {
    private static UpiPaymentHandler instance;
    Activity activity;
    UpiOrderTask orderTask = null;
    String orderId;
    String message;
    int resultCode;
    UpiQrOrderTask qrOrderTask = null;
    /**
     * The last report sent for confirmation; UpiResultTimerTask resends it when the reply's code
     * is 3.
     */
    String pendingResponse;

    UpiPaymentHandler() {
    }

    public static synchronized UpiPaymentHandler getInstance() {
        if (instance == null) {
            instance = new UpiPaymentHandler();
        }
        return instance;
    }

    public final void onActivityResult(int requestCode, Intent data) {
        // Only results for request code 938, the code UpiOrderTask uses, are handled; all others
        // are ignored.
        if (requestCode == 938) {
            String resString = "";
            String str = "";
            String cancelMessage = "";
            if (data != null) {// 如果有额外数据
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    Set set = extras.keySet();
                    // The report holds one key|value line per string extra, after an orderid line,
                    // for example orderid|77 followed by Status|SUCCESS.
                    str = "orderid|" + this.orderId + "\n";
                    cancelMessage = "";

                    for (Object value : set) {
                        Object o1 = extras.get((String) value);
                        // Extras that are not strings are left out of the report.
                        if (o1 instanceof String) {
                            str = str + (String) value + "|" + (String) o1 + "\n";
                        }

                        // The key Status is matched case-insensitively, but its value is kept as
                        // given, so only an exact lowercase success passes the check below.
                        if (((String) value).toLowerCase().equals("Status".toLowerCase())) {
                            resString = (String) o1;
                        }

                        // The response extra is split into &-separated key=value pairs. A Status
                        // pair sets resString in lowercase, and any piece without a value marks
                        // the payment as cancelled. For example, txnId=9&Status=SUCCESS gives
                        // success, while an empty response gives one empty piece and so the cancel
                        // message.
                        if (((String) value).toLowerCase().equals("response".toLowerCase())) {
                            String[] parts = ((String) o1).split("&");

                            for (int j = 0; j < parts.length; ++j) {
                                String[] pair = parts[j].split("=");
                                if (pair.length >= 2) {
                                    if (pair[0].toLowerCase().equals("Status".toLowerCase())) {
                                        resString = pair[1].toLowerCase();
                                    }
                                } else {
                                    cancelMessage = "Payment cancel by user.";
                                }
                            }
                        }
                    }
                } else {
                    str = "" + "getExtras null";
                    cancelMessage = "";
                }
            } else {
                str = "" + "data null";
                cancelMessage = "";
            }

            a_2.j("onActivityResult str = " + str);
            // Success is checked before the cancel flag; anything else, including null data or
            // null extras, fails with the generic message.
            if (resString.equals("success")) {
                startQrOrder(str);
            } else if (cancelMessage.equals("Payment cancel by user.")) {
                ZmChargeHelper.getInstance().failCharge(cancelMessage);
            } else {
                ZmChargeHelper.getInstance().failCharge("fail");
            }
        }
    }

    public final void pay(Activity activity, JSONObject requestData) {
        this.activity = activity;

        if (this.orderTask != null) {
            Toast.makeText(this.activity, "Request in progress,Please wait", Toast.LENGTH_SHORT).show();
        } else {
            // The charge is marked in progress before the order starts; a second call while an
            // order is pending only shows a toast.
            ZmChargeHelper.getInstance().setInProgress(true);
            this.orderTask = new UpiOrderTask(this, requestData);
            this.orderTask.execute((Void) null);
        }
    }

    /**
     * Logs every matching package and returns true when at least one activity resolves the intent.
     */
    boolean hasUpiApp(Intent intent) {
        List apps = this.activity.getPackageManager().queryIntentActivities(intent, 0);
        Iterator iterator = apps.iterator();

        while (iterator.hasNext()) {
            ResolveInfo app = (ResolveInfo) iterator.next();
            a_2.k("hasApplication name =" + app.activityInfo.packageName);
        }

        return apps.size() > 0;
    }

    void startQrOrder(String response) {
        // If a confirmation is already running, this report is dropped and pendingResponse keeps
        // its previous value.
        if (this.qrOrderTask != null) {
            Toast.makeText(this.activity, "Request in progress,Please wait", Toast.LENGTH_SHORT).show();
        } else {
            this.pendingResponse = response;
            this.qrOrderTask = new UpiQrOrderTask(this, response);
            this.qrOrderTask.execute((Void) null);
        }
    }
}
