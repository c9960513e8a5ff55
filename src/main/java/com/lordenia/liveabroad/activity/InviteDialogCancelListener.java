/*
 * Dialog button handler bound to an InviteActivity; its onClick body is empty, so the button press
 * runs no action of its own.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class InviteDialogCancelListener implements DialogInterface.OnClickListener {

    private InviteActivity activity;

    InviteDialogCancelListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
