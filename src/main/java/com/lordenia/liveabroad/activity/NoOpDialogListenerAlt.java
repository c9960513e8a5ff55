package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty onClick, so a press runs no action of its own on
 * SetActivity.
 */
final class NoOpDialogListenerAlt implements DialogInterface.OnClickListener {

    private SetActivity activity;

    NoOpDialogListenerAlt(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
