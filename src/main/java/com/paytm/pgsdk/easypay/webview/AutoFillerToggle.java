/*
 * Runnable that sets the visibility of the autofill button from a string state, meant to run on
 * the UI thread.
 */
package com.paytm.pgsdk.easypay.webview;

import android.view.View;

import com.paytm.pgsdk.R;

/** Shows the autofill button for "true", hides it for anything else. */
final class AutoFillerToggle implements Runnable {
    private final AutoFillerManager manager;
    private final String state;

    AutoFillerToggle(AutoFillerManager manager, String state) {
        this.manager = manager;
        this.state = state;
    }

    @Override
    public final void run() {
        // Looked up in the whole activity; when the button is missing, for example after the
        // panel's view was destroyed, nothing happens.
        View button = manager.webClient.findViewById(R.id.autoFillerHelperButton);
        if (button != null) {
            // The match is exact and case-sensitive, so "TRUE" or null hides the button.
            button.setVisibility("true".equals(state) ? View.VISIBLE : View.GONE);
        }
    }
}
