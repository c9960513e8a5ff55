/*
 * Copies each index selected on the wheel into the activity's eyeIndex field, replacing whatever
 * value was there before.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class LooksSecondItemListener implements OnItemSelectedListener {
    //黑眼珠选择
    private UserLooksActivity activity;

    LooksSecondItemListener(UserLooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        activity.eyeIndex = index;
    }
}
