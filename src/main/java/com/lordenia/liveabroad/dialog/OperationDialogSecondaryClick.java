/*
 * Debounced click listener that makes the same call as the primary listener, passing the clicked
 * view to OperationDialog.onViewClicked to branch on.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class OperationDialogSecondaryClick extends butterknife.internal.DebouncingOnClickListener {
    private OperationDialog_ViewBinding binding;

    private OperationDialog dialog;

    OperationDialogSecondaryClick(OperationDialog_ViewBinding binding, OperationDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
