/*
 * Binds PayWebviewActivity's webview field to the ProgressWebView found in the given root, and
 * clears it on unbind.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.ProgressWebView;

public class PayWebviewActivity_ViewBinding implements Unbinder {
    private PayWebviewActivity target;

    @UiThread
    public PayWebviewActivity_ViewBinding(PayWebviewActivity target, View source) {
        this.target = target;

        // Fails if the webview id is missing from the layout or is not a ProgressWebView.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayWebviewActivity target = this.target;
        // Unbinding is one-shot; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
    }
}
