/*
 * Click handler that finishes the ExchargeRecordActivity it was built with, no matter which view
 * was clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ExchargeRecordBackListener implements View.OnClickListener {
    private ExchargeRecordActivity activity;

    ExchargeRecordBackListener(ExchargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
