/*
 * Debounced click listener that calls ArenaResultDialog.onViewClicked with no arguments, so the
 * dialog cannot tell which view was clicked.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class ArenaResultClick extends butterknife.internal.DebouncingOnClickListener {
    private ArenaResultDialog_ViewBinding binding;

    private ArenaResultDialog dialog;

    ArenaResultClick(ArenaResultDialog_ViewBinding binding, ArenaResultDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked();
    }
}
