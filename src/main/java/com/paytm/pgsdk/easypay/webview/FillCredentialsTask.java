/*
 * Runnable that shows the netbanking panel, records that it was shown along with the WebView's
 * current URL, then drives the NetbankingController in order: it prepares fields, injects the
 * "userNameInject" script, runs the confirm script, and watches the inputs using the "userInputjs"
 * and "passwordInputJs" scripts from the controller's params.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.easypay.assist.PaymentLauncher;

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
        this.controller.prepareFields();
        this.controller.injectUserName((String) this.controller.params.get("userNameInject"));
        this.controller.runConfirmScript();
        this.controller.watchFields((String) this.controller.params.get("userInputjs"), (String) this.controller.params.get("passwordInputJs"));
    }
}
