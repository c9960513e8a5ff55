/*
 * Result callback passed by JsEvaluationRunnable to evaluateJavascript; it drops the script's
 * result, so no value returns to Java.
 */
package com.paytm.pgsdk.easypay.webview;

import android.webkit.ValueCallback;

final class JsResultCallback implements ValueCallback {

    private JsEvaluationRunnable runnable;

    JsResultCallback(JsEvaluationRunnable mRunnable) {
        runnable = mRunnable;
    }

    @Override
    public final void onReceiveValue(Object o) {
    }
}
