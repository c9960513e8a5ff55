/*
 * Click handler that closes the AuthActivity it was built with by calling finish(), whatever view
 * was clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class AuthBackListener implements View.OnClickListener {
    private AuthActivity activity;

    AuthBackListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
