/*
 * Closes the MsgLikeActivity it was built with whenever the attached view is clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class LikeFinishClickListener implements View.OnClickListener {
    private MsgLikeActivity activity;

    LikeFinishClickListener(MsgLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
