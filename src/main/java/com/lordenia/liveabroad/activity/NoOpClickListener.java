package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty onClick, so a press runs no action of its own on
 * QavHostActivity.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

    private QavHostActivity activity;

    NoOpClickListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
