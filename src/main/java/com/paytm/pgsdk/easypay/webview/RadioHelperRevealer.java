/*
 * Runnable that shows the radio helper through the radio screen's helper manager; its run body
 * matches RadioHelperShower's.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class RadioHelperRevealer implements Runnable {

    private RadioScreen radioScreen;

    RadioHelperRevealer(RadioScreen radioScreen) {
        this.radioScreen = radioScreen;
    }

    public final void run() {
        this.radioScreen.helperManager.setHelperVisibility(R.id.radioHelper, Boolean.TRUE);
    }
}
