/*
 * Click handler that closes the ForgotActivity it was built with by calling finish().
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ForgotBackListener implements View.OnClickListener {

    private ForgotActivity activity;

    ForgotBackListener(ForgotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
