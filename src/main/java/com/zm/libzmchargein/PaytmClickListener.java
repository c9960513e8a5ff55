/*
 * Handles the Paytm option in the payment dialog. A click passes the stored activity and order
 * JSON to the PaytmPaymentHandler singleton's pay method, then dismisses the dialog.
 */
package com.zm.libzmchargein;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

final class PaytmClickListener implements View.OnClickListener {
    private ZmChargeHelper helper;
    private Activity activity;
    private JSONObject order;
    private AlertDialog dialog;

    /**
     * ZmChargeHelper.startCharge supplies all four values and builds a new listener for each
     * dialog it shows.
     */
    PaytmClickListener(ZmChargeHelper helper, Activity activity, JSONObject order, AlertDialog dialog) {
        this.helper = helper;
        this.activity = activity;
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        com.android.billingclient.api.a_2.k("paytm charge click");
        PaytmPaymentHandler.getInstance().pay(activity, order);
        dialog.dismiss();
    }
}
