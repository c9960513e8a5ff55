/*
 * Debounced click listener that calls PasswordDialog.onViewClicked with no arguments, so the
 * dialog cannot tell which view was clicked.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class PasswordDialogClick extends butterknife.internal.DebouncingOnClickListener {
    private PasswordDialog_ViewBinding binding;

    private PasswordDialog dialog;

    PasswordDialogClick(PasswordDialog_ViewBinding binding, PasswordDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked();
    }
}
