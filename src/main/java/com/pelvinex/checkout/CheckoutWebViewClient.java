/*
 * Keeps every link inside the checkout's web view and ends the screen through
 * finishWithResult(true) when a page fails to load. The older error callback serves devices before
 * API 23, and the request-based one serves newer devices.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the checkout screen: the checkout's pages load in its web view; when the page itself
 * cannot load, the screen ends as closed (finishWithResult), as the back key does.
 */
final class CheckoutWebViewClient extends WebViewClient {
    private final WebCheckoutActivity activity;

    CheckoutWebViewClient(WebCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load the link itself rather than handing it to another
        // app.
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.finishWithResult(true);
    }

    @TargetApi(23)
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This callback also reports failures of images, scripts and other subresources, so only a
        // main-frame failure ends the screen.
        if (request.isForMainFrame()) {
            activity.finishWithResult(true);
        }
    }
}
