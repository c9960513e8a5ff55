/*
 * Click handler that finishes the ForgotThenActivity it was built with, no matter which view fired
 * the click.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ForgotThenBackListener implements View.OnClickListener {

    private ForgotThenActivity activity;

    ForgotThenBackListener(ForgotThenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
