/*
 * Dialog button listener for the message fragment whose onClick runs no code.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    private MainMessageFragment fragment;

    NoOpDialogClickListener(MainMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
