package com.lordenia.liveabroad.utils.permission;

import android.content.DialogInterface;

import com.yanzhenjie.permission.i;

/**
 * Negative button of RationaleDialog. It forwards the click to callback.c().
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    private RationaleDialog rationaleDialog;
    private i callback;

    CancelClickListener(RationaleDialog rationaleDialog, i callback) {
        this.rationaleDialog = rationaleDialog;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.callback.c();
    }
}
