/*
 * Runs checkout as one shared instance. startCharge stores the activity and callback, checks the
 * order JSON for required keys, then shows a dialog whose close, Paytm and UPI buttons are wired
 * to the listener classes. finishCharge and failCharge end a charge by clearing the in-progress
 * flag and then notifying the resolved callback. The host activity's results reach the UPI handler
 * through onActivityResult.
 */
package com.zm.libzmchargein;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZmChargeHelper {
    /**
     * While true, startCharge rejects every new order with an error. Only setInProgress,
     * finishCharge and failCharge change this flag.
     */
    private boolean inProgress = false;
    private volatile ChargeCallback callback;
    private static volatile ZmChargeHelper instance;
    /**
     * Static, so the activity from the most recent startCharge call is shared by every caller and
     * kept after the call returns.
     */
    private static Activity activity;

    /**
     * Creates the single instance lazily under the class lock. If construction throws, the
     * exception is printed and null is returned.
     */
    public static synchronized ZmChargeHelper getInstance() {
        try {
            if (instance == null) {
                com.android.billingclient.api.a_2.j("Creating an instance of ZmChargeHelper...");
                instance = new ZmChargeHelper();
                com.android.billingclient.api.a_2.j("Created a new instance of ZmChargeHelper.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance;
    }

    public final synchronized void startCharge(Activity activity, JSONObject order, ChargeCallback callback) {
        if (inProgress) {
            // The rejection goes to the new caller's callback, and the stored callback and
            // activity stay as they were.
            callback.onError("There are already orders in progress.");
            return;
        }

        ZmChargeHelper.activity = activity;
        this.callback = callback;

        com.paypal.android.sdk.a.a.b_2.a().a(callback);

        // These stay empty when a key is missing, because getString throws at the first missing
        // key. For example, with no "ordername", both amount and appname also stay empty.
        String ordername = "";
        String amount = "";
        String app_name = "";

        boolean isParamsOk = true;

        try {
            ordername = order.getString("ordername");
            amount = order.getString("amount");
            app_name = order.getString("appname");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first absent key is reported, checked in this order. A key mapped to JSON null
        // still counts as present because has returns true for it. Once any check fails, no dialog
        // is shown.
        if (!order.has("appid") && order.isNull("appid")) {
            callback.onError("params appid err");
            isParamsOk = false;
        } else if (!order.has("amount") && order.isNull("amount")) {
            callback.onError("params amount err");
            isParamsOk = false;
        } else if (!order.has("orderid") && order.isNull("orderid")) {
            callback.onError("params orderid err");
            isParamsOk = false;
        } else if (!order.has("ordername") && order.isNull("ordername")) {
            callback.onError("params ordername err");
            isParamsOk = false;
        } else if (!order.has("appname") && order.isNull("appname")) {
            callback.onError("params appname err");
            isParamsOk = false;
        } else if (!order.has("callback")) {
            callback.onError("params callback err");
            isParamsOk = false;
        } else if (!order.has("extdata")) {
            callback.onError("params extdata err");
            isParamsOk = false;
        } else if (!order.has("sign") && order.isNull("sign")) {
            callback.onError("params sign err");
            isParamsOk = false;
        }

        if (isParamsOk) {
            // The dialog is shown before its window content is set, because AlertDialog installs
            // its own layout on first show and would replace an earlier setContentView.
            AlertDialog dialog = new AlertDialog.Builder(ZmChargeHelper.activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_choose);
            TextView appnametext = window.findViewById(R.id.textName);
            TextView ordernametext = window.findViewById(R.id.textorder);
            TextView amouttext = window.findViewById(R.id.textamout);

            appnametext.setText(app_name);
            ordernametext.setText(ordername);
            // Prefixed with the rupee label, so an amount of "250" shows as "Rs.250".
            amouttext.setText("Rs." + amount);

            TextView payViaPaytm = window.findViewById(R.id.textPtm);
            TextView payViaUpi = window.findViewById(R.id.textUpi);
            ImageButton btnClose = window.findViewById(R.id.CloseButton);

            // Each button gets its own listener holding this dialog, so any choice also dismisses
            // it.
            btnClose.setOnClickListener(new DialogCloseListener(this, dialog));
            payViaPaytm.setOnClickListener(new PaytmClickListener(this, activity, order, dialog));
            payViaUpi.setOnClickListener(new UpiClickListener(this, activity, order, dialog));
        }
    }

    private ChargeCallback resolveCallback() {
        return (callback != null ? com.paypal.android.sdk.a.a.b_2.a().b() : callback);
    }

    /**
     * The flag is cleared before the callback runs, so onComplete can start a new charge right
     * away without being rejected.
     */
    public final void finishCharge() {
        this.inProgress = false;
        getInstance().resolveCallback().onComplete();
    }

    /**
     * Follows the same order as finishCharge and passes the message through unchanged.
     */
    public final void failCharge(String errorMessage) {
        this.inProgress = false;
        getInstance().resolveCallback().onError(errorMessage);
    }

    public final void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * Static entry point for the host activity's result; only requestCode and data are passed on
     * to the UPI handler.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UpiPaymentHandler.getInstance().onActivityResult(requestCode, data);
    }
}
