/*
 * Runs one script in a web view as soon as the object is built: the params map's "functionStart"
 * value followed directly by its "functionEnd" value. The other fields only keep references.
 */
package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Map;

public final class JsInjector {

    private WebView webView;
    private Activity activity;
    private EasyPayFragment fragment;
    private Map<String, String> params;

    /**
     * Runs the configured start and end script in the given web view.
     */
    public JsInjector(Activity mActivity, WebView mWebView, EasyPayFragment mFragment,
                      Map<String, String> mParamMap) {
        activity = mActivity;
        fragment = mFragment;
        params = mParamMap;
        webView = mWebView;
        // A missing key makes Map.get return null, and the text "null" is joined into the script;
        // for example "a();" and "b();" load "javascript:a();b();".
        webView.loadUrl("javascript:" + params.get("functionStart") + params
                .get("functionEnd"));
    }
}
