/*
 * A WebView that overlays a 3px horizontal ProgressBar on itself, fed with page-load progress by
 * its inner chrome client. On each scroll the bar's position is set to the scroll offset, so it
 * stays at the top of the visible area.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style draws a filling bar instead of a spinner.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params carry x and y, and the cast in
        // onScrollChanged matches them.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressbar);
        setWebChromeClient(new WebChromeClient());
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hidden at 100; any later lower value shows it again.
            if (newProgress== 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE) {
                    progressbar.setVisibility(VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        // Child positions are in content coordinates, so using the scroll offset keeps the bar at
        // the viewport's top-left.
        lp.x = x;
        lp.y = y;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(x, y, oldX, oldY);
    }

}
