/*
 * Debounced click listener that passes the clicked view to
 * SendAcceptLinkMacroDialog.onViewClicked, so the dialog can branch on which view was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class SendAcceptLinkMacroPrimaryClick extends butterknife.internal.DebouncingOnClickListener {
    private SendAcceptLinkMacroDialog_ViewBinding binding;

    private SendAcceptLinkMacroDialog dialog;

    SendAcceptLinkMacroPrimaryClick(SendAcceptLinkMacroDialog_ViewBinding binding, SendAcceptLinkMacroDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
