/*
 * Runnable that runs the controller's pending script in the controller's web view, reading both
 * fields at the time it runs rather than when it is built.
 */
package com.paytm.pgsdk.easypay.webview;

import android.os.Build;

final class JsEvaluationRunnable implements Runnable {
    private NetbankingController controller;

    JsEvaluationRunnable(NetbankingController mController) {
        controller = mController;
    }

    @Override
    public final void run() {
        // evaluateJavascript exists only from API 19; older versions use loadUrl, which runs
        // script only when pendingScript is a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            (controller.webView).evaluateJavascript(controller.pendingScript, new JsResultCallback(this));
        } else {
            (controller.webView).loadUrl(controller.pendingScript);
        }
    }
}
