package com.lordenia.liveabroad.activity;

import android.view.View;

/**
 * Click handler that finishes the SetActivity it was built with whenever its view is tapped.
 */
final class SetFinishClickListener implements View.OnClickListener {

    private SetActivity activity;

    SetFinishClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
