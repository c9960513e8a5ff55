/*
 * Closes the AutoReplayActivity it was built with whenever the attached view is clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private AutoReplayActivity activity;

    FinishClickListener(AutoReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
