/*
 * Concrete session whose template, web view, context and parameter getters each return null. Its
 * unregister adds further teardown after the base class's. It keeps its own seq and phase counters
 * next to the inherited ones.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Map;

final class CheckoutSession extends AbstractCheckoutSession {

  /**
   * These private statics hide AbstractCheckoutSession.seq and phase, so updates in this class
   * leave the base counters unchanged.
   */
  private static int seq;
  private static int phase = 1;
  private String url;

  @Override
  final void unregister() {
    int next = seq + 9;
    phase = next % 128;
    // The base unregister runs first. Then two more receivers are released, ActivityMonitor.track
    // is given null, and the web view is destroyed last.
    super.unregister();
    LocalBroadcastManager.getInstance(null).unregisterReceiver(null);
    LocalBroadcastManager.getInstance(null).unregisterReceiver(null);
    ActivityMonitor.track((Activity) null);
    destroyWebView();
    int after = seq + 89;
    phase = after % 128;
  }

  @Override
  protected final String getTemplate() {
    int next = phase + 81;
    seq = next % 128;
    return null;
  }

  @Override
  protected final WebView getWebView() {
    int next = phase + 37;
    seq = next % 128;
    int after = phase + 85;
    seq = after % 128;
    return null;
  }

  @Override
  public final Context getContext() {
    int next = seq + 105;
    phase = next % 128;
    int after = phase + 1;
    seq = after % 128;
    return null;
  }

  @Override
  protected final Map<String, Object> getParams() {
    int next = phase + 83;
    seq = next % 128;
    if (next % 2 != 0) {
      ((CheckoutSession) null).baseHashCode();
    }
    int after = seq + 39;
    phase = after % 128;
    return null;
  }

  final void setTemplate(String template) {
    int next = phase + 61;
    seq = next % 128;
    if (next % 2 == 0) {
      this.url = template;
    } else {
      this.url = template;
      ((CheckoutSession) null).baseHashCode();
    }
    int after = seq + 79;
    phase = after % 128;
  }

  private int baseHashCode() {
    return super.hashCode();
  }

}
