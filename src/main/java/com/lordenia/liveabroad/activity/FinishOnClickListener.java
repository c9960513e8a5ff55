/*
 * Dialog button handler that finishes the QavHostActivity it holds, whichever button the dialog
 * reports.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    private QavHostActivity activity;

    FinishOnClickListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
