/*
 * Click handler that also finishes the ForgotThenActivity, doing the same as the back listener for
 * that screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ForgotThenCloseListener implements View.OnClickListener {

    private ForgotThenActivity activity;

    ForgotThenCloseListener(ForgotThenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
