/*
 * Two-option choice for a bank page. start() posts RadioOptionsUpdater to the UI thread for the
 * buttons' labels, then wires each button to run its own script from the options map in the
 * current page.
 */
package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Map;

/**
 * Radio-choice helper of a bank page (e.g. "OTP" or "ATM PIN"): the panel's two buttons carry the
 * page's "option1"/"option2" labels; picking one runs the page's "option1Js"/"option2Js".
 */
public class RadioScreen {
    final EasyPayFragment helperManager;
    final Activity activity;
    final WebView webView;
    final Map<String, String> options;
    final String pageUrl;

    RadioScreen(EasyPayFragment host, Activity activity, WebView webView, Map<String, String> params, String pageUrl) {
        this.helperManager = host;
        this.activity = activity;
        this.webView = webView;
        this.options = params;
        this.pageUrl = pageUrl;
    }

    void start() {
        activity.runOnUiThread(new RadioOptionsUpdater(this));
        activity.findViewById(com.paytm.pgsdk.R.id.radio_button1).setOnClickListener(v -> choose("option1Js"));
        activity.findViewById(com.paytm.pgsdk.R.id.radio_button2).setOnClickListener(v -> choose("option2Js"));
    }

    /**
     * key is "option1Js" or "option2Js"; if the page lacks that key, the press does nothing and
     * the panel stays as it is.
     */
    private void choose(String key) {
        String script = options.get(key);
        if (script != null) {
            webView.loadUrl("javascript:" + script);
        }
    }
}
