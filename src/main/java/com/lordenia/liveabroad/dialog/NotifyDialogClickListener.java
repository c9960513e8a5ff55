/*
 * DialogInterface click listener that holds a NotifyDialog. Its onClick does nothing with the
 * pressed button index or with the held dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

final  class NotifyDialogClickListener implements DialogInterface.OnClickListener {
    private NotifyDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    NotifyDialogClickListener(NotifyDialog notifyDialog) {

        this.dialog = notifyDialog;
    }
}
