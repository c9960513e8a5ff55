package com.lordenia.liveabroad.dialog;

import android.view.View;

/**
 * Sends the click to the dialog's static unlock request, passing the dialog in.
 */
final class SecretMsgActionClick implements View.OnClickListener {
    private SecretMsgDialog dialog;

    SecretMsgActionClick(SecretMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SecretMsgDialog.requestUnlock(this.dialog);
    }
}
