/*
 * Click handler that finishes the LoginbyEmailActivity it was built with, no matter which view was
 * clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class LoginEmailBackListener implements View.OnClickListener {
    private LoginbyEmailActivity activity;

    LoginEmailBackListener(LoginbyEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
