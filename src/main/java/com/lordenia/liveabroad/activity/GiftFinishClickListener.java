/*
 * Closes the MsgGiftActivity it was built with whenever the attached view is clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GiftFinishClickListener implements View.OnClickListener {
    private MsgGiftActivity activity;

    GiftFinishClickListener(MsgGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
