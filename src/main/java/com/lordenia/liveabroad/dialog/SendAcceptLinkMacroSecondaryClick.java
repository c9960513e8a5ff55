/*
 * Debounced click listener that makes the same call as the primary listener, forwarding the
 * clicked view to SendAcceptLinkMacroDialog.onViewClicked so the dialog can tell the two apart by
 * view.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class SendAcceptLinkMacroSecondaryClick extends butterknife.internal.DebouncingOnClickListener {
    private SendAcceptLinkMacroDialog_ViewBinding binding;

    private SendAcceptLinkMacroDialog dialog;

    SendAcceptLinkMacroSecondaryClick(SendAcceptLinkMacroDialog_ViewBinding binding, SendAcceptLinkMacroDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
