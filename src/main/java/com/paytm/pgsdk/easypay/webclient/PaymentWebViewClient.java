/*
 * When a payment page finishes, pulls the fragment from the launcher and injects a script that
 * passes the page's response element value to a JavaScript bridge named HTMLOUT. It then informs
 * the page listener and schedules a delayed page-loaded notice. onPageStarted cancels that pending
 * notice and shows the fragment's loading state, so only a page that stays loaded for 200 ms
 * triggers it. SSL errors always cancel the load.
 */
package com.paytm.pgsdk.easypay.webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.paytm.pgsdk.SdkInstance;
import com.paytm.pgsdk.PaymentListener;
import com.paytm.pgsdk.ResponseBridge;
import com.paytm.pgsdk.easypay.assist.PaymentLauncher;
import com.paytm.pgsdk.easypay.gesture.PageLoadListener;
import com.paytm.pgsdk.easypay.webview.EasyPayFragment;

import java.io.Serializable;
import java.util.Objects;
import java.util.Timer;

public final class PaymentWebViewClient extends WebViewClient implements Serializable {
    /**
     * Static, so each new client resets the one shared start time.
     */
    public static long startTime;
    EasyPayFragment fragment;
    Activity activity;
    private PageLoadListener pageListener;
    private Timer timer;

    public PaymentWebViewClient(final Activity activity) {
        this.activity = activity;
        startTime = System.currentTimeMillis();
    }

    public final void setPageListener(final PageLoadListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    @Nullable
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    public final void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        // Refetched on every finish because startFragment can create the fragment after this
        // client already exists.
        this.fragment = PaymentLauncher.getInstance().getFragment();
        if (this.fragment != null && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing())
            if (SdkInstance.getInstance().config != null) {
                if (!url.toLowerCase().contains(((String) SdkInstance.getInstance().config.getParams().get("CALLBACK_URL")).toLowerCase())) {
                    // Away from the callback URL, the script runs only for pages ending in
                    // /CAS/Response. It relies on an HTMLOUT interface registered earlier.
                    if (url.endsWith("/CAS/Response")) {
                        webView.loadUrl("javascript:window.HTMLOUT.processResponse(document.getElementById('response').value);");
                    }
                } else {
                    webView.addJavascriptInterface(new ResponseBridge(Objects.requireNonNull((PaymentListener)PaymentLauncher.getInstance().webView)), "HTMLOUT");
                    webView.loadUrl("javascript:window.HTMLOUT.processResponse(document.getElementById('response').value);");
                }
                if (this.pageListener != null) {
                    this.pageListener.onPageLoaded(url);
                }

                // A fresh Timer replaces the field on each finish. onPageStarted cancels it, so a
                // quick next navigation drops this notice.
                this.timer = new Timer();
                this.timer.schedule(new PageTimerTask(this, webView, url), 200L);
                try {
                    this.activity.runOnUiThread(new PageFinishedUiRunnable(this));
                } catch (Exception ex) {
                }

            }
    }

    public final synchronized void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // Cancelling makes the WebView stop the load instead of continuing past the certificate
        // error.
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }

    }

    public final void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.fragment != null) {
            this.fragment.showLoading();
            try {
                this.fragment.getActivity().runOnUiThread(new PageStartedUiRunnable(this));
            } catch (Exception ex) {
            }
        }
    }
}
