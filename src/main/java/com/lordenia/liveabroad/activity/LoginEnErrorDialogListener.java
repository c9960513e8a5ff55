/*
 * Button handler for the error dialog shown after a failed IM login in LoginActivityEn; its
 * onClick body is empty.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class LoginEnErrorDialogListener implements DialogInterface.OnClickListener {

    private LoginEnImLoginCallback parentListener;

    LoginEnErrorDialogListener(LoginEnImLoginCallback parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
