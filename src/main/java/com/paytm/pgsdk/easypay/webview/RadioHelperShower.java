/*
 * Runnable that makes the radio helper visible through the radio screen's helper manager and
 * changes no other views.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class RadioHelperShower implements Runnable {

    private RadioScreen radioScreen;

    public final void run() {
        this.radioScreen.helperManager.setHelperVisibility(R.id.radioHelper, Boolean.TRUE);
    }

    RadioHelperShower(RadioScreen radioScreen) {
        this.radioScreen = radioScreen;
    }
}
