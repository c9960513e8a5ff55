package com.lordenia.liveabroad.dialog;

import android.view.View;

/**
 * Sends the click to the dialog's static handler, passing the dialog in.
 */
final class SecretMsgActionClick implements View.OnClickListener {
    private SecretMsgDialog dialog;

    SecretMsgActionClick(SecretMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SecretMsgDialog.handleAction(this.dialog);
    }
}
