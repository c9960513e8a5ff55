/*
 * Click handler that calls the GreetActivity's submitCallInfo with the fixed argument 1.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GreetSelectListener implements View.OnClickListener {
    private GreetActivity activity;

    GreetSelectListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitCallInfo(1);
    }
}
