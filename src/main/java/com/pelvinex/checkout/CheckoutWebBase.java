/*
 * The web view, bound objects, token and pending result belong to each session. The active view
 * and active flag are static, so every session reads and replaces the same pair, and constructing
 * a session makes it the active one. closeSession posts SessionCloser to the activity's main
 * thread, or runs it on the calling thread when getActivity returns null.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A checkout session shown in a web view: the objects bound into the page (getBindings), the SDK
 * token of the checkout screen it started, the result waiting to be delivered, and whether it is the
 * active checkout. Closing the session reloads the active view and ends its screen (SessionCloser).
 */
abstract class CheckoutWebBase extends AbstractCheckoutSession {

    /** The checkout view now in use, if any (one checkout at a time). */
    private static CheckoutWebBase activeView;
    /**
     * This is static like activeView, so setActive on any session changes what isActive reports
     * for all of them.
     */
    private static boolean active;

    private final WebView webView;
    /**
     * getBindings and getParams both return this same mutable map, so entries added through either
     * are what refreshPage binds.
     */
    private final Map<String, Object> bindings = new HashMap<String, Object>();
    private String token;
    private CheckoutResult pendingResult;

    CheckoutWebBase(WebView webView) {
        this.webView = webView;
        setActiveView(this);
        setActive(true);
    }

    /** The objects the page reaches by name. */
    final Map<String, Object> getBindings() {
        return bindings;
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected Context getContext() {
        // Returns null while no web view was given, instead of failing.
        return webView == null ? null : webView.getContext();
    }

    @Override
    protected Map<String, Object> getParams() {
        return bindings;
    }

    /** The script template results are handed to the page with (see postResult). */
    @Override
    protected String getTemplate() {
        // Two %s slots, a function name and then its argument: filled with cb and {"ok":true} it
        // reads cb({"ok":true}).
        return "%s(%s)";
    }

    /** Loads the page again. */
    void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /** Binds the page's objects into the web view again after a reload. */
    final void refreshPage() {
        if (webView == null) {
            return;
        }
        // Each key becomes the name the page's scripts use for that object; keys already bound are
        // bound again with the map's current object.
        for (Map.Entry<String, Object> binding : bindings.entrySet()) {
            webView.addJavascriptInterface(binding.getValue(), binding.getKey());
        }
    }

    /** The token the checkout screen was started with. */
    final void setToken(String token) {
        this.token = token;
    }

    final String getToken() {
        return token;
    }

    final CheckoutResult getPendingResult() {
        return pendingResult;
    }

    final void setPendingResult(CheckoutResult result) {
        this.pendingResult = result;
    }

    /** Ends the checkout on the main thread: the active view reloads and its screen closes. */
    final void closeSession() {
        Activity activity = getActivity();
        Runnable closer = new SessionCloser(this, new HostCallback(this));
        if (activity != null) {
            activity.runOnUiThread(closer);
        } else {
            // With no activity there is no main thread to post to, so the closer runs on the
            // calling thread.
            closer.run();
        }
    }

    final CheckoutWebBase getActiveView() {
        return activeView;
    }

    final void setActiveView(CheckoutWebBase view) {
        activeView = view;
    }

    final boolean isActive() {
        return active;
    }

    final void setActive(boolean value) {
        active = value;
    }
}
