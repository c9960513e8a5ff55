package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty onClick, which LoginCallback passes to its login error
 * notice.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {

    private LoginCallback parent;

    NoOpDialogListener(LoginCallback parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
