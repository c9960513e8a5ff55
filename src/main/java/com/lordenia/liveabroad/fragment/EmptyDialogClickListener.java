/*
 * Dialog button listener whose onClick does nothing, so pressing the button only closes the dialog
 * through AlertDialog's default dismissal.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

/**
 * Empty Listener for Dialog Listener
 *
 */

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    private BaseFragment fragment;

    EmptyDialogClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
