/*
 * Dialog button handler that does nothing on click, for buttons that need no action of their own.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

final class UserInfoNoOpClick implements DialogInterface.OnClickListener {
    private UserInfoDialog dialog;

    UserInfoNoOpClick(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
