/*
 * Runnable that hides the password helper view through the controller's host, then tells the
 * controller that the helper is now hidden.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class HidePasswordHelperTask implements Runnable {
    private NetbankingController controller;

    HidePasswordHelperTask(NetbankingController netbankingController) {
        this.controller = netbankingController;
    }

    @Override
    public final void run() {
        this.controller.host.setViewVisible(R.id.passwordHelper, false);
        this.controller.onPasswordHelperHidden();
    }
}
