/*
 * Switches the password screen from the auto-filler button to the password helper: it shows the
 * helper panel, removes the button from the layout, then notifies the screen.
 */
package com.paytm.pgsdk.easypay.webview;

import android.view.View;

import com.paytm.pgsdk.R;

final class AutoFillerHideRunnable implements Runnable {

    private PasswordScreen passwordScreen;

    public final void run() {
        this.passwordScreen.helperManager.setHelperVisibility(R.id.passwordHelper, Boolean.TRUE);
        // GONE rather than INVISIBLE, so the button stops taking up space.
        this.passwordScreen.activity.findViewById(R.id.autoFillerHelperButton).setVisibility(View.GONE);
        this.passwordScreen.onPasswordHelperShown();
    }

    AutoFillerHideRunnable(PasswordScreen passwordScreen) {
        this.passwordScreen = passwordScreen;
    }
}
