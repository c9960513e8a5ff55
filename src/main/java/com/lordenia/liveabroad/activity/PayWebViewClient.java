/*
 * Both shouldOverrideUrlLoading versions, the one taking a request and the older one taking a
 * string, go through handle, so links behave the same on every API level. Returning false lets the
 * WebView load http and https pages itself. Returning true keeps the page where it is, whether or
 * not an app was started.
 */
package com.lordenia.liveabroad.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the payment page: web links stay in the page; any other scheme (a wallet or bank
 * app, upi://, intent://) is handed to the app that handles it, and is ignored when none does.
 */
final class PayWebViewClient extends WebViewClient {
    private final PayWebviewActivity activity;

    PayWebViewClient(PayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(Uri.parse(url));
    }

    private boolean handle(Uri uri) {
        // A URL with no scheme gives null, which matches neither web scheme, so it is treated like
        // an app link.
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = "intent".equalsIgnoreCase(scheme)
                    ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
            if ("intent".equalsIgnoreCase(scheme)) {
                // With BROWSABLE set and the component and selector cleared, the link can only
                // reach activities that accept browsable links by action and data, not one named
                // class.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            // no app for this link: the page stays as it is
        }
        // Returns true even when no app was found, so the WebView never tries to load a scheme it
        // cannot show.
        return true;
    }
}
