/*
 * Copies each index selected on the wheel into the activity's salaryIndex field, replacing
 * whatever value was there before.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class WorkSecondItemListener implements OnItemSelectedListener {
    //收入选择监听
    private UserWorkActivity activity;

    WorkSecondItemListener(UserWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        activity.salaryIndex = index;
    }
}
