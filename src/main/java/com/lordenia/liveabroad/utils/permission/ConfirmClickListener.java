package com.lordenia.liveabroad.utils.permission;

import android.content.DialogInterface;

import com.yanzhenjie.permission.i;

/**
 * Positive button of RationaleDialog. It forwards the click to callback.b().
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private RationaleDialog rationaleDialog;
    private i callback;

    ConfirmClickListener(RationaleDialog rationaleDialog, i callback) {
        this.rationaleDialog = rationaleDialog;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.callback.b();
    }
}
