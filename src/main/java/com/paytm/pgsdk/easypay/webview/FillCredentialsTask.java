package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.easypay.assist.PaymentLauncher;

/**
 * Shows the netbanking panel, records that it appeared and the page URL, then runs the
 * controller's fill steps in this order.
 */
final class FillCredentialsTask implements Runnable {
    private NetbankingController controller;

    FillCredentialsTask(NetbankingController netbankingController) {
        this.controller = netbankingController;
    }

    @Override
    public final void run() {
        this.controller.host.setViewVisible(R.id.layout_netbanking, true);
        PaymentLauncher.getInstance().getRecorder().recordNetbankingShown(true);
        PaymentLauncher.getInstance().getRecorder().recordNetbankingUrl(this.controller.webView.getUrl());
        NetbankingController.access$11100(this.controller);
        // A missing params entry is passed on as null.
        NetbankingController.access$11200(this.controller, (String) this.controller.params.get("userNameInject"));
        NetbankingController.access$11300(this.controller);
        NetbankingController.access$10800(this.controller, (String) this.controller.params.get("userInputjs"), (String) this.controller.params.get("passwordInputJs"));
    }
}
