/*
 * Copies each index selected on the wheel into the activity's workIndex field, replacing whatever
 * value was there before.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class WorkFirstItemListener implements OnItemSelectedListener {
    //行业选择监听
    private UserWorkActivity activity;

    WorkFirstItemListener(UserWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        activity.workIndex = index;
    }
}
