/*
 * Watches page loads for the radio screen. When a page finishes at a URL other than the screen's
 * pageUrl, it hides the radio helper on the UI thread; the other callbacks just defer to
 * WebViewClient.
 */
package com.paytm.pgsdk.easypay.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RadioPageClient extends WebViewClient {

    final RadioScreen radioScreen;

    RadioPageClient(RadioScreen radioScreen) {
        this.radioScreen = radioScreen;
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return super.shouldOverrideUrlLoading(webView, str);
    }

    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    public final void onPageFinished(WebView webView, String str) {
        // When pageUrl is empty, no load hides the helper. Example: with pageUrl A, finishing B
        // hides it, while finishing A again leaves it shown.
        if (!TextUtils.isEmpty(this.radioScreen.pageUrl) && !str.equals(this.radioScreen.pageUrl)) {
            this.radioScreen.activity.runOnUiThread(new RadioHelperHider(this));
        }
        super.onPageFinished(webView, str);
    }
}
