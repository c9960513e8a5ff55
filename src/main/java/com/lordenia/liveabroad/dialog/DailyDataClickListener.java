/*
 * Routes debounced clicks on a daily-data dialog control to DialogDailyData.onViewClicked. The
 * clicked view is passed so the single handler can choose what to do.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DailyDataClickListener extends DebouncingOnClickListener {
    private DialogDailyData_ViewBinding binding;
    private DialogDailyData dailyData;

    DailyDataClickListener(DialogDailyData_ViewBinding binding, DialogDailyData dailyData) {
        this.binding = binding;
        this.dailyData = dailyData;
    }

    @Override
    public final void doClick(View view) {
        this.dailyData.onViewClicked(view);
    }
}
