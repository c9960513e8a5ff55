/*
 * Extends ProgressWebView's inner chrome client for one PayWebviewActivity, adding title updates
 * on top of the progress handling it inherits.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.lordenia.liveabroad.common.view.ProgressWebView;

/**
 * Chrome client of the payment page: keeps ProgressWebView's progress bar and shows the page's
 * title in the title bar.
 */
final class PayWebChromeClient extends ProgressWebView.WebChromeClient {
    private final PayWebviewActivity activity;

    PayWebChromeClient(PayWebviewActivity activity) {
        // WebChromeClient is an inner class of ProgressWebView, so its super constructor needs an
        // enclosing instance: the activity's webview.
        activity.webview.super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles and ones that start with "http", such as a bare URL, are ignored, so the
        // bar keeps its last text.
        if (activity.titleView != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            activity.titleView.getTextView().setText(title);
        }
    }
}
