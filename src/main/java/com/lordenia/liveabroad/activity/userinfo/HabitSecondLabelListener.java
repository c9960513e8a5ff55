/*
 * Keeps exactly one drinking label selected. Each click stores the clicked position in the
 * activity's drinkIndex. It then sets the select flag on that label only and clears it on every
 * other label.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.adapter.WealthSelectListener;

final class HabitSecondLabelListener implements WealthSelectListener {
    //饮酒选择监听
    private UserhabitActivity activity;

    HabitSecondLabelListener(UserhabitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWealthClick(int position) {
        activity.drinkIndex = position;
        for (int i = 0; i < activity.drinkLabels.size(); i++) {
            if (i == position) {
                activity.drinkLabels.get(i).setSelect(true);
            } else {
                activity.drinkLabels.get(i).setSelect(false);
            }
        }
        // The adapter must be told to redraw; otherwise the list keeps showing the old select
        // flags.
        activity.drinkAdapter.notifyDataSetChanged();
    }
}
