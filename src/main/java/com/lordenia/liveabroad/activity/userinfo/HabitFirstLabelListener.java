/*
 * Keeps exactly one smoking label selected. Each click stores the clicked position in the
 * activity's smokingIndex. It then sets the select flag on that label only and clears it on every
 * other label.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.adapter.WealthSelectListener;

final class HabitFirstLabelListener implements  WealthSelectListener {
    //吸烟选择监听
    private UserhabitActivity activity;
    HabitFirstLabelListener(UserhabitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWealthClick(int position) {
        activity.smokingIndex = position;
        for (int i = 0; i < activity.smokingLabels.size(); i++) {
            if (i == position) {
                activity.smokingLabels.get(i).setSelect(true);
            } else {
                activity.smokingLabels.get(i).setSelect(false);
            }
        }
        // The adapter must be told to redraw; otherwise the list keeps showing the old select
        // flags.
        activity.smokingAdapter.notifyDataSetChanged();
    }
}
