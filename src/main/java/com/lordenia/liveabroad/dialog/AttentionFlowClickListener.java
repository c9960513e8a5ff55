/*
 * Forwards each debounced click to the attention dialog's shared onViewClicked handler. The
 * clicked view is passed along, so that one handler can tell which bound control fired.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AttentionFlowClickListener extends DebouncingOnClickListener {
    private AttentionFlowDialog_ViewBinding binding;
    private AttentionFlowDialog dialog;

    AttentionFlowClickListener(AttentionFlowDialog_ViewBinding binding, AttentionFlowDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
