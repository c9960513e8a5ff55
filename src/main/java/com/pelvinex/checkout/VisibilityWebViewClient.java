/*
 * Shows the checkout web view when a page starts loading and hides it when loading fails. It
 * handles both the older error callback and the API 23 callbacks. The newer ones hide the view
 * only for main-frame failures, so a failed image or script leaves the page visible. SSL errors
 * are left to the default handling.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VisibilityWebViewClient extends WebViewClient {

  /**
   * The view whose visibility is toggled. CheckoutWebView2 passes itself here, so it is the same
   * view this client is attached to.
   */
  private CheckoutWebView2 view;

  VisibilityWebViewClient(CheckoutWebView2 view) {
    this.view = view;
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // Every new page load makes the view visible again, undoing a hide left by an earlier failed
    // load.
    this.view.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // This older callback carries no request, so every error it reports hides the view.
    this.view.setVisibility(View.INVISIBLE);
  }

  @TargetApi(23)
  @Override
  public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    if (request.isForMainFrame()) {
      this.view.setVisibility(View.INVISIBLE);
    }
  }

  @TargetApi(23)
  @Override
  public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    // An HTTP error status on the main document, such as 404, hides the view as well.
    if (request.isForMainFrame()) {
      this.view.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Calling super keeps the default WebViewClient behavior, which cancels the load.
    super.onReceivedSslError(view, handler, error);
  }

}
