/*
 * Closes the MsgVisitActivity it was built with whenever the attached view is clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class VisitFinishClickListener implements View.OnClickListener {
    private MsgVisitActivity activity;

    VisitFinishClickListener(MsgVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
