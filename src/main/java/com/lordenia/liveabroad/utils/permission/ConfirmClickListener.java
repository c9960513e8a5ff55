/*
 * Bridges the rationale dialog's positive button to the permission library's RequestExecutor,
 * letting the pending request go ahead when the user chooses to continue. A new listener is
 * created for each dialog, so it holds the executor of that request only.
 */
package com.lordenia.liveabroad.utils.permission;

import android.content.DialogInterface;

import com.yanzhenjie.permission.RequestExecutor;

/**
 * Positive button of RationaleDialog. It forwards the click to callback.execute().
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private RationaleDialog rationaleDialog;
    private RequestExecutor callback;

    ConfirmClickListener(RationaleDialog rationaleDialog, RequestExecutor callback) {
        this.rationaleDialog = rationaleDialog;
        this.callback = callback;
    }

    /**
     * It is only registered on the positive button, so the which argument is not checked.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.callback.execute();
    }
}
