/*
 * Dialog button handler that asks QavHostActivity to close the live room, passing true to
 * requestCloseLive.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private QavHostActivity activity;

    ConfirmClickListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.requestCloseLive(true);
    }
}
