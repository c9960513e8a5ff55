/*
 * Debounced click listener that passes the clicked view to OperationDialog.onViewClicked, so the
 * dialog can branch on which view was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class OperationDialogPrimaryClick extends butterknife.internal.DebouncingOnClickListener {
    private OperationDialog_ViewBinding binding;

    private OperationDialog dialog;

    OperationDialogPrimaryClick(OperationDialog_ViewBinding binding, OperationDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
