/*
 * Debounced click listener that passes the clicked view to WeeklyCheckInDialog.onViewClicked, so
 * the dialog can branch on which view was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class WeeklyCheckInPrimaryClick extends butterknife.internal.DebouncingOnClickListener {
    private WeeklyCheckInDialog_ViewBinding binding;

    private WeeklyCheckInDialog dialog;

    WeeklyCheckInPrimaryClick(WeeklyCheckInDialog_ViewBinding binding, WeeklyCheckInDialog dialog) {
        super();
                    this.binding=binding;
this.dialog=dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
