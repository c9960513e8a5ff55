/*
 * Reacts to a year pick on UserBirthActivity by storing the year, resetting month and day to 1,
 * and rebuilding both the months and days lists it shares with the activity. The month and day
 * wheels then get the new lists and are rewound to their first rows, which hold "1" and so match
 * the reset values.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

import java.util.Arrays;
import java.util.Calendar;

final class BirthYearSelectListener implements OnItemSelectedListener {
    private UserBirthActivity birthActivity;

    BirthYearSelectListener(UserBirthActivity birthActivity) {
        this.birthActivity = birthActivity;
    }

    @Override
    public final void onItemSelected(int selectedIndex) {
        new StringBuilder("mLoopyear : ").append(selectedIndex);
        birthActivity.year = Integer.parseInt(birthActivity.years.get(selectedIndex));
        birthActivity.month = 1;
        birthActivity.day = 1;
        birthActivity.months.clear();
        birthActivity.days.clear();
        //添加月份
        if (birthActivity.year == Calendar.getInstance().get(Calendar.YEAR)) {
            // In the current year months run from 1 to the current month, e.g. with Calendar.MONTH
            // at 4 the loop bound is 6, giving 1..5.
            for (int j = 1; j < Calendar.getInstance().get(Calendar.MONTH) + 2; j++) {
                birthActivity.months.add(j + "");
            }
        } else {
            // Any other year gets all twelve months.
            for (int j = 1; j < 13; j++) {
                birthActivity.months.add(j + "");
            }
        }

        //添加天数
        if (birthActivity.year == Calendar.getInstance().get(Calendar.YEAR) && birthActivity.month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
            // Month was just set to 1, so this today-limited branch applies only in January of the
            // current year; on the 3rd it yields 1..3.
            for (int j = 1; j < Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1; j++) {
                birthActivity.days.add(j + "");
            }
        } else {
            // Otherwise the length of month 1 comes from longMonths: 31 days if listed, else 30.
            if (Arrays.asList(birthActivity.longMonths).contains(birthActivity.month + "")) {
                for (int m = 1; m < 32; m++) {
                    birthActivity.days.add(m + "");
                }
            } else {
                for (int m = 1; m < 31; m++) {
                    birthActivity.days.add(m + "");
                }
            }
        }
        // Items are set before rewinding, so position 0 refers to the new lists.
        birthActivity.monthLoop.setItems(birthActivity.months);
        birthActivity.dayLoop.setItems(birthActivity.days);
        birthActivity.monthLoop.setCurrentPosition(0);
        birthActivity.dayLoop.setCurrentPosition(0);
    }
}
