/*
 * Forwards debounced clicks on a second daily-data control to the dialog's onViewClicked. The
 * shared handler receives the view and can tell which control was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DailyDataSecondClickListener extends DebouncingOnClickListener {
    private DialogDailyData_ViewBinding binding;
    private DialogDailyData dailyData;

    DailyDataSecondClickListener(DialogDailyData_ViewBinding binding, DialogDailyData dailyData) {
        this.binding = binding;
        this.dailyData = dailyData;
    }

    @Override
    public final void doClick(View view) {
        this.dailyData.onViewClicked(view);
    }
}
