/*
 * Dialog button listener for the person fragment whose onClick runs no code.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

final class KefuDialogCallback implements DialogInterface.OnClickListener {

    private MainPersonFragment fragment;

    KefuDialogCallback(MainPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
