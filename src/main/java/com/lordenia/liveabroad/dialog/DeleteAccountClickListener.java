/*
 * Forwards debounced clicks on a delete-account dialog control to its onViewClicked. The view is
 * passed so the handler can tell this button from the other bound control.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeleteAccountClickListener extends DebouncingOnClickListener {
    private DeleteAccountDialog_ViewBinding binding;
    private DeleteAccountDialog dialog;

    DeleteAccountClickListener(DeleteAccountDialog_ViewBinding binding, DeleteAccountDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
