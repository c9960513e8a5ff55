/*
 * A WebView set up for the checkout page. JavaScript and DOM storage are enabled, third-party
 * cookies are accepted from API 21, scroll bars are hidden and the background is transparent. A
 * VisibilityWebViewClient shows or hides the view depending on how loading goes. Scrolling is
 * turned off by replacing the scroll hooks with no-ops.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

final class CheckoutWebView2 extends WebView {

  private boolean ready = false;

  CheckoutWebView2(Context context) {
    super(context);
    getSettings().setJavaScriptEnabled(true);
    getSettings().setDomStorageEnabled(true);

    // setAcceptThirdPartyCookies exists only from API 21, so older devices skip it.
    if (Build.VERSION.SDK_INT >= 21) {
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptThirdPartyCookies(this, true);
    }

    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    setBackgroundColor(context.getResources().getColor(R.color.transparent));
    setWebViewClient(new VisibilityWebViewClient(this));

  }

  @Override
  protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
      int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    // Returning false without calling super suppresses all overscroll handling.
    return false;
  }

  /**
   * Empty bodies here and in computeScroll mean that scroll requests and fling animation never
   * move the content.
   */
  @Override
  public final void scrollTo(int x, int y) {
  }

  @Override
  public final void computeScroll() {
  }

}
