/*
 * Runnable that switches the fragment's status views according to an integer mode fixed when it is
 * built; any mode other than 0, 1, 3 or 4 does nothing. Modes 0 and 1 swap the loader view with
 * the status text and its progress view, while 3 and 4 hide or show progressView. It changes
 * views, which Android allows only on the thread that created them.
 */
package com.paytm.pgsdk.easypay.webview;

import android.view.View;

final class StatusUpdateRunnable implements Runnable {

    private EasyPayFragment fragment;
    private int mode;
    private String text;

    StatusUpdateRunnable(EasyPayFragment mFragment, int mMode, String mText) {
        fragment = mFragment;
        mode = mMode;
        text = mText;
    }

    @Override
    public final void run() {
        if (mode == 1) {
            if (fragment.loaderView.getVisibility() == View.VISIBLE) {
                fragment.loaderView.setVisibility(View.GONE);
            }
            fragment.statusTextView.setVisibility(View.VISIBLE);
            fragment.statusProgressView.setVisibility(View.VISIBLE);
            // Null text still shows the status views but keeps their previous text.
            if (text == null) {
                return;
            }
            fragment.statusTextView.setText(text);
        } else if (mode == 0) {
            // Both status views are hidden only when the text is visible or the progress view is
            // already gone; with the text hidden and the progress view visible, they are left as
            // they are.
            if (fragment.statusTextView.getVisibility() == View.VISIBLE
                    || fragment.statusProgressView.getVisibility() == View.GONE) {
                fragment.statusTextView.setVisibility(View.GONE);
                fragment.statusProgressView.setVisibility(View.GONE);
            }
            fragment.loaderView.setVisibility(View.VISIBLE);
        }
        else if(mode==3)
        {
            // Modes 3 and 4 allow a missing progress view, whereas modes 0 and 1 assume their
            // views exist.
            if(fragment.progressView!=null)
            {
                fragment.progressView.setVisibility(View.GONE);
            }
        }
        else if(mode==4)
        {
            if(fragment.progressView!=null)
            {
                fragment.progressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
