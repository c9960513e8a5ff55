/*
 * Forwards debounced clicks on a third daily-data control to onViewClicked, passing the clicked
 * view. One method in the dialog can then serve every bound control.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DailyDataThirdClickListener extends DebouncingOnClickListener {
    private DialogDailyData_ViewBinding binding;
    private DialogDailyData dailyData;

    DailyDataThirdClickListener(DialogDailyData_ViewBinding binding, DialogDailyData dailyData) {
        this.binding = binding;
        this.dailyData = dailyData;
    }

    @Override
    public final void doClick(View view) {
        this.dailyData.onViewClicked(view);
    }
}
