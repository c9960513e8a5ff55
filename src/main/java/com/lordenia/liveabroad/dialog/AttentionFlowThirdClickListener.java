/*
 * Sends a debounced click on one more attention dialog control to the same onViewClicked handler.
 * The view is passed so the handler can tell this control from the others.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AttentionFlowThirdClickListener extends DebouncingOnClickListener {
    private AttentionFlowDialog_ViewBinding binding;
    private AttentionFlowDialog dialog;

    AttentionFlowThirdClickListener(AttentionFlowDialog_ViewBinding binding, AttentionFlowDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
