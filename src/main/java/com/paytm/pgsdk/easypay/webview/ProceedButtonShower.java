/*
 * Runnable that makes the proceed screen's proceed button visible through the screen's helper
 * manager, passing the button's view id as the helper.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class ProceedButtonShower implements Runnable {

    private ProceedScreen proceedScreen;

    public final void run() {
        this.proceedScreen.helperManager.setHelperVisibility(R.id.buttonProceed, Boolean.TRUE);
    }

    ProceedButtonShower(ProceedScreen proceedScreen) {
        this.proceedScreen = proceedScreen;
    }
}
