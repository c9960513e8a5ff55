/*
 * Builds a javascript: URL that runs the controller's confirmJs parameter inside a try/catch and
 * reports errors through Android.showLog. It runs the script with evaluateJavascript on KitKat and
 * newer, or with loadUrl before that.
 */
package com.paytm.pgsdk.easypay.webview;

import android.os.Build;

final class ConfirmScriptRunner implements Runnable {
    private NetbankingController context;

    ConfirmScriptRunner(NetbankingController controller) {
        this.context = controller;
    }

    public final void run() {
        final StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("(function() { try {");
        // A missing confirmJs appends the text null, which still gives a valid script that does
        // nothing.
        builder.append((String)context.params.get("confirmJs"));
        builder.append("}catch(e){Android.showLog('net banking confirm page error');}}());");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.webView.evaluateJavascript(builder.toString(), new ConfirmScriptCallback(this));
        } else {
            context.webView.loadUrl(builder.toString());
        }

    }
}
