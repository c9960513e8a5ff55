/*
 * Debounced click listener that passes the clicked view to ArenaNotifyDialog.onViewClicked, so the
 * dialog can branch on which view was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class ArenaNotifyClick extends butterknife.internal.DebouncingOnClickListener {
    private ArenaNotifyDialog_ViewBinding binding;

    private ArenaNotifyDialog dialog;

    ArenaNotifyClick(ArenaNotifyDialog_ViewBinding binding, ArenaNotifyDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
