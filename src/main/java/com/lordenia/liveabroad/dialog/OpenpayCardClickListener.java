/*
 * Debounced click handler made by OpenpayCardDialog_ViewBinding. ButterKnife's base class filters
 * rapid repeat taps, and each accepted click calls the dialog's no-argument onViewClicked without
 * the view.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final  class OpenpayCardClickListener extends DebouncingOnClickListener {

    private OpenpayCardDialog_ViewBinding binding;
    private OpenpayCardDialog dialog;

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked();
    }

    OpenpayCardClickListener(OpenpayCardDialog_ViewBinding binding, OpenpayCardDialog openpayCardDialog) {

        this.binding = binding;
        this.dialog = openpayCardDialog;
    }
}
