/*
 * Receives the result of a script run by ScriptRunner and ignores it, so the returned value has no
 * effect.
 */
package com.paytm.pgsdk.easypay.webview;

import android.webkit.ValueCallback;

final class NoOpValueCallback implements ValueCallback {

    private ScriptRunner runner;

    NoOpValueCallback(ScriptRunner scriptRunner) {
        this.runner = scriptRunner;
    }

    public final void onReceiveValue(Object obj) {
    }
}
