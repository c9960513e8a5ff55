/*
 * Proceed button for a bank page. start() has the button shown on the UI thread and wires it, so a
 * press runs the page's "proceedJs" in the web view and then turns the button's helper visibility
 * off.
 */
package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.paytm.pgsdk.R;

import java.util.Map;

/** Proceed helper: a page that only needs a button press gets the panel's proceed button ("proceedJs"). */
public class ProceedScreen {
    final EasyPayFragment helperManager;
    final Activity activity;
    final WebView webView;
    final Map<String, String> params;

    ProceedScreen(EasyPayFragment host, Activity activity, WebView webView, Map<String, String> params) {
        this.helperManager = host;
        this.activity = activity;
        this.webView = webView;
        this.params = params;
    }

    void start() {
        activity.runOnUiThread(new ProceedButtonShower(this));
        activity.findViewById(R.id.buttonProceed).setOnClickListener(v -> {
            String script = params.get("proceedJs");
            if (script != null) {
                webView.loadUrl("javascript:" + script);
            }
            // This runs even when no script was given, so every press removes the button.
            helperManager.setHelperVisibility(R.id.buttonProceed, Boolean.FALSE);
        });
    }
}
