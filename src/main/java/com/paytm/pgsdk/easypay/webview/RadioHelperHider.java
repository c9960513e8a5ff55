/*
 * Runnable queued by RadioPageClient that hides the radio helper through the radio screen's helper
 * manager after the page moves to another URL.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class RadioHelperHider implements Runnable {

    private RadioPageClient client;

    public final void run() {
        this.client.radioScreen.helperManager.setHelperVisibility(R.id.radioHelper, Boolean.FALSE);
    }

    RadioHelperHider(RadioPageClient radioPageClient) {
        this.client = radioPageClient;
    }
}
