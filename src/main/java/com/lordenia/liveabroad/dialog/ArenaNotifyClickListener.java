/*
 * Debounced click handler that ArenaNotifyDialog_ViewBinding attaches to a view. ButterKnife's
 * base class drops rapid repeat taps, and each accepted click passes its view to the dialog's
 * onViewClicked.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final  class ArenaNotifyClickListener extends DebouncingOnClickListener {
    ArenaNotifyClickListener(ArenaNotifyDialog_ViewBinding binding, ArenaNotifyDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }


    private ArenaNotifyDialog_ViewBinding binding;
    private ArenaNotifyDialog dialog;

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
