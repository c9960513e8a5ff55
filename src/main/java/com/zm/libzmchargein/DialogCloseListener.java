/*
 * Handles the payment dialog's close button. A click calls a_2.k with a fixed label and then
 * dismisses the dialog it was built with, so no payment starts.
 */
package com.zm.libzmchargein;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DialogCloseListener implements View.OnClickListener {
    private ZmChargeHelper helper;
    private AlertDialog dialog;

    DialogCloseListener(ZmChargeHelper helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        com.android.billingclient.api.a_2.k("close btn click");
        dialog.dismiss();
    }
}
