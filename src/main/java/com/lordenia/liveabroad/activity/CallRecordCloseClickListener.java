/*
 * Plain click listener that closes CallRecordActivity by calling finish() on it.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class CallRecordCloseClickListener implements View.OnClickListener {
    private CallRecordActivity activity;

    CallRecordCloseClickListener(CallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
