/*
 * Dialog button listener for MainPengActivity whose onClick is empty, so pressing the button runs
 * no extra code.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    private MainPengActivity activity;

    EmptyDialogListener(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
