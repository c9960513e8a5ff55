/*
 * Debounced click listener that makes the same call as the primary listener, forwarding the
 * clicked view to WeeklyCheckInDialog.onViewClicked to branch on.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class WeeklyCheckInSecondaryClick extends butterknife.internal.DebouncingOnClickListener {
    private WeeklyCheckInDialog_ViewBinding binding;

    private WeeklyCheckInDialog dialog;

    WeeklyCheckInSecondaryClick(WeeklyCheckInDialog_ViewBinding binding, WeeklyCheckInDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
