/*
 * Reacts to a month pick on UserBirthActivity's month wheel by storing the month and rebuilding
 * the days list that the day wheel shows. It then gives the new list to dayLoop and rewinds it to
 * the first row.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

import java.util.Arrays;
import java.util.Calendar;

final class BirthMonthSelectListener implements OnItemSelectedListener {
    private UserBirthActivity birthActivity;

    BirthMonthSelectListener(UserBirthActivity birthActivity) {
        this.birthActivity = birthActivity;
    }

    @Override
    public final void onItemSelected(int selectedIndex) {
        new StringBuilder("mLoopmonth : ").append(selectedIndex);
        birthActivity.month = Integer.parseInt(birthActivity.months.get(selectedIndex));
        // Day goes back to 1 because the day wheel is rewound to position 0, and every branch
        // below starts its list at "1".
        birthActivity.day = 1;
        birthActivity.days.clear();
        // In the current year and month only days up to today are offered, e.g. on the 12th the
        // list is 1..12; Calendar months count from zero, hence the +1.
        if (birthActivity.year == Calendar.getInstance().get(Calendar.YEAR) && birthActivity.month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
            for (int j = 1; j < Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1; j++) {
                birthActivity.days.add(j + "");
            }
        } else {
            // Otherwise a month listed in longMonths gets 1..31, any other gets 1..30.
            if (Arrays.asList(birthActivity.longMonths).contains(birthActivity.month + "")) {
                for (int j = 1; j < 32; j++) {
                    birthActivity.days.add(j + "");
                }
            } else {
                for (int j = 1; j < 31; j++) {
                    birthActivity.days.add(j + "");
                }
            }
        }
        birthActivity.dayLoop.setItems(birthActivity.days);
        birthActivity.dayLoop.setCurrentPosition(0);
    }
}
