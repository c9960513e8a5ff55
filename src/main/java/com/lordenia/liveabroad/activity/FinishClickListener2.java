/*
 * Click handler that finishes the RegesterEmailActivity it was built with, whatever view was
 * tapped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {

    private RegesterEmailActivity activity;

    FinishClickListener2(RegesterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
