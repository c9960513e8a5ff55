/*
 * Turns the row picked on UserBirthActivity's day wheel into a day number and stores it in the
 * activity's shared day field.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class BirthDaySelectListener implements OnItemSelectedListener {
    private UserBirthActivity birthActivity;

    BirthDaySelectListener(UserBirthActivity birthActivity) {
        this.birthActivity = birthActivity;
    }

    @Override
    public final void onItemSelected(int selectedIndex) {
        new StringBuilder("mLoopday : ").append(selectedIndex);
        // Reads the string at the picked row of the shared days list, so the index must match the
        // list last given to dayLoop.
        birthActivity.day = Integer.parseInt(birthActivity.days.get(selectedIndex));
    }
}
