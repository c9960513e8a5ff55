/*
 * Sends debounced clicks on the second delete-account control to the same onViewClicked handler.
 * Passing the view lets that method distinguish the two buttons.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeleteAccountSecondClickListener extends DebouncingOnClickListener {
    private DeleteAccountDialog_ViewBinding binding;
    private DeleteAccountDialog dialog;

    DeleteAccountSecondClickListener(DeleteAccountDialog_ViewBinding binding, DeleteAccountDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
