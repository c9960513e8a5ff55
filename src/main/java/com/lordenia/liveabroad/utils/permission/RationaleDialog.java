/*
 * Implements the permission library's Rationale hook by showing an alert that lists the requested
 * permissions in readable form. The user can then continue or cancel the request. Both buttons
 * wrap the same executor: continue calls execute and cancel calls cancel.
 */
package com.lordenia.liveabroad.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class RationaleDialog implements Rationale {
    public RationaleDialog() {
    }

    @Override
    public final void showRationale(Context context, Object permissions, RequestExecutor callback) {
        // The list from transformText is joined with one entry per line and inserted into the rationale
        // message.
        String message = context.getString(R.string.message_permission_rationale, new Object[]{TextUtils.join("\n", Permission.transformText(context, (List) permissions))});
        (new AlertDialog.Builder(context)).setCancelable(false).setTitle(R.string.title_dialog).setMessage(message).setPositiveButton(R.string.resume, new ConfirmClickListener(this, callback)).setNegativeButton(R.string.cancel, new CancelClickListener(this, callback)).show();
    }
}
