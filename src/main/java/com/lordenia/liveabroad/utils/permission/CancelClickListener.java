/*
 * Bridges the rationale dialog's negative button to the permission library's RequestExecutor,
 * ending the pending request when the user declines. A new listener is created for each dialog, so
 * each one holds the executor for one request.
 */
package com.lordenia.liveabroad.utils.permission;

import android.content.DialogInterface;

import com.yanzhenjie.permission.RequestExecutor;

/**
 * Negative button of RationaleDialog. It forwards the click to callback.cancel().
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    private RationaleDialog rationaleDialog;
    private RequestExecutor callback;

    CancelClickListener(RationaleDialog rationaleDialog, RequestExecutor callback) {
        this.rationaleDialog = rationaleDialog;
        this.callback = callback;
    }

    /**
     * It is only registered on the negative button, so the which argument is not checked.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.callback.cancel();
    }
}
