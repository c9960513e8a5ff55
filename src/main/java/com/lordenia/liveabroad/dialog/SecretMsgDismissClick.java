/*
 * Click handler that dismisses the secret message dialog and does nothing else.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class SecretMsgDismissClick implements View.OnClickListener {
    private SecretMsgDialog dialog;

    SecretMsgDismissClick(SecretMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
