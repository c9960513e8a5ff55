/*
 * A Runnable that evaluates a stored script in the owner's current web view, posted to the UI
 * thread by postResult.
 */
package com.pelvinex.checkout;

import android.webkit.ValueCallback;

final class JavascriptEvaluator implements Runnable {

  private String script;

  private AbstractCheckoutSession owner;

  JavascriptEvaluator(AbstractCheckoutSession owner, String script) {
    this.owner = owner;
    this.script = script;
  }

  @Override
  public final void run() {
    ValueCallback<String> callback = null;
    // Passing a null callback means the script's return value is discarded.
    owner.getWebView().evaluateJavascript(script, callback);

  }
}
