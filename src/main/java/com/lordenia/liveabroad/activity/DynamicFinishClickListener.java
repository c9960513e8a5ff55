/*
 * Closes the MyDynamicActivity it was built with whenever the view it is attached to is clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class DynamicFinishClickListener implements View.OnClickListener {
    private MyDynamicActivity activity;

    DynamicFinishClickListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
