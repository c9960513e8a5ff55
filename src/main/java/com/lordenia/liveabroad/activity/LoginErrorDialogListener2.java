/*
 * Button listener for the email-login error notice; onClick is empty, so confirming the notice
 * runs no further code.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class LoginErrorDialogListener2 implements DialogInterface.OnClickListener {
    private LoginEmailImCallback callback;

    LoginErrorDialogListener2(LoginEmailImCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
