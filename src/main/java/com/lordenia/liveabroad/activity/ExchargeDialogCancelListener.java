/*
 * Dialog button handler bound to an ExchargeActivity; its onClick body is empty, so the button
 * press runs no action of its own.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class ExchargeDialogCancelListener implements DialogInterface.OnClickListener {
    private ExchargeActivity activity;

    ExchargeDialogCancelListener(ExchargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
