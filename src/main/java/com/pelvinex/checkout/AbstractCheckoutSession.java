/*
 * Connects a checkout page shown in a WebView to result broadcasts. Each session gets a random id,
 * a handler map seeded with a SessionHolder, and a ResultBroadcastReceiver that calls postResult
 * when a result arrives. postResult formats the subclass's template together with the received
 * data and hands the resulting script to a JavascriptEvaluator on the UI thread. Subclasses supply
 * the web view, template, context and parameters. getActivity, unregister and destroyWebView all
 * go through getWebView, so it must return the live view.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@TargetApi(19)
abstract class AbstractCheckoutSession {

  /**
   * Mixed into every character that decodeName produces.
   */
  private static long key = 6167096117737996785L;
  /**
   * seq and phase are static counters shared by all instances, and every update reduces them
   * modulo 128, so they stay between 0 and 127.
   */
  static int seq;
  static int phase = 1;

  private final String sessionId = UUID.randomUUID().toString();
  private Map<String, Object> handlers = new HashMap<String, Object>();
  /**
   * The receiver holds this session, so each broadcast it gets is routed back to postResult for
   * this instance.
   */
  private BroadcastReceiver receiver = new ResultBroadcastReceiver(this);

  public AbstractCheckoutSession() {
    handlers.put(decodeName("").intern(), new SessionHolder(this));
  }

  public Activity getActivity() {
    int next = phase + 107;
    seq = next % 128;
    // The activity is looked up from the web view on every call rather than cached.
    Activity activity = ContextUtils.findActivity(this.getWebView());
    int after = seq + 117;
    phase = after % 128;
    return activity;
  }

  void unregister() {
    int next = seq + 97;
    phase = next % 128;
    // The broadcast manager comes from the activity found through the web view, so the web view
    // must still be attached when this runs.
    LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.receiver);
    int after = seq + 121;
    phase = after % 128;
  }

  protected final void destroyWebView() {
    int next = phase + 65;
    seq = next % 128;
    if (this.getWebView() != null) {
      // The view is removed from its parent before destroy so the layout never keeps a destroyed
      // view.
      if (this.getWebView().getParent() instanceof ViewGroup) {
        ViewGroup parent = (ViewGroup) this.getWebView().getParent();
        parent.removeView(this.getWebView());
      }
      this.getWebView().destroy();
      int after = seq + 103;
      phase = after % 128;
    }
  }

  // Formats the received data into a script and runs it in the web view on the UI thread.
  static void postResult(AbstractCheckoutSession session, String data) {
    Activity activity = session.getActivity();
    // The decoded format string receives the template and the data as its two arguments, in that
    // order.
    String continueCallback = String.format(decodeName("").intern(), session.getTemplate(), data);
    // evaluateJavascript has to run on the UI thread, so the script is posted there.
    activity.runOnUiThread(new JavascriptEvaluator(session, continueCallback));
    int next = seq + 69;
    phase = next % 128;
  }

  // Decodes an encoded string constant.
  private static String decodeName(String s) {
    int next = phase + 33;
    seq = next % 128;
    char[] chars;
    if (next % 2 == 0) {
      chars = s.toCharArray();
    } else {
      chars = s.toCharArray();
      ((AbstractCheckoutSession) null).baseHashCode();
    }
    char first = chars[0];
    char[] decoded = new char[chars.length - 1];
    int i = 1;
    while (i < chars.length) {
      int round = phase + 59;
      seq = round % 128;
      // Each output char is input char i XOR (i times the first char) XOR the low 16 bits of key.
      // The first char only seeds the mix, so a 5-char input yields 4 chars.
      decoded[i - 1] = (char) (int) (chars[i] ^ i * first ^ key);
      i++;
      int after = seq + 23;
      phase = after % 128;
    }
    return new String(decoded);
  }

  protected abstract String getTemplate();

  protected abstract WebView getWebView();

  protected abstract Context getContext();

  protected abstract Map<String, Object> getParams();

  private int baseHashCode() {
    return super.hashCode();
  }
}
