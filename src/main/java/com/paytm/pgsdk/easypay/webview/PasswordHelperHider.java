/*
 * Hides the password helper through the screen's helper manager, and only then calls the screen's
 * onPasswordHelperHidden hook.
 */
package com.paytm.pgsdk.easypay.webview;

import com.paytm.pgsdk.R;

final class PasswordHelperHider implements Runnable {

    private PasswordScreen passwordScreen;

    public final void run() {
        this.passwordScreen.helperManager.setHelperVisibility(R.id.passwordHelper, Boolean.FALSE);
        this.passwordScreen.onPasswordHelperHidden();
    }

    PasswordHelperHider(PasswordScreen passwordScreen) {
        this.passwordScreen = passwordScreen;
    }
}
