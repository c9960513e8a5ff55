/*
 * Another debounced InviteDialog click listener made by the binding. Rapid repeat taps are
 * filtered by the base class, and each accepted click hands the clicked view to the dialog's
 * onViewClicked.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final  class InviteDialogClickListener extends DebouncingOnClickListener {
    private InviteDialog_ViewBinding binding;
    private InviteDialog dialog;

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }

    InviteDialogClickListener(InviteDialog_ViewBinding binding, InviteDialog inviteDialog) {

        this.binding = binding;
        this.dialog = inviteDialog;
    }
}
