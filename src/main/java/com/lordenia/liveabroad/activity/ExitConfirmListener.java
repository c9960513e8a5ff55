/*
 * Exit dialog handler: with liveStatus 2 it calls requestCloseLive(false); in any other status it
 * finishes the activity at once.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

    private QavHostActivity activity;

    ExitConfirmListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.liveStatus != 2) {
            activity.finish();
        } else {
            activity.requestCloseLive(false);
        }
    }
}
