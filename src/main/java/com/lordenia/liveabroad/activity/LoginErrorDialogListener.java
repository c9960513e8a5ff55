/*
 * Button handler for the error dialog shown after a failed IM login in LoginActivity; its onClick
 * body is empty.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class LoginErrorDialogListener implements DialogInterface.OnClickListener {

    private LoginImLoginCallback parentListener;

    LoginErrorDialogListener(LoginImLoginCallback parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
