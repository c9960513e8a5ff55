/*
 * Another debounced click route into the attention dialog's onViewClicked. It hands over the
 * clicked view, so the single handler can branch on which control was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AttentionFlowSecondClickListener extends DebouncingOnClickListener {
    private AttentionFlowDialog_ViewBinding binding;
    private AttentionFlowDialog dialog;

    AttentionFlowSecondClickListener(AttentionFlowDialog_ViewBinding binding, AttentionFlowDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
