/*
 * Copies each index selected on the wheel into the activity's hairIndex field, replacing whatever
 * value was there before.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class LooksFirstItemListener implements OnItemSelectedListener {
    private UserLooksActivity activity;

    LooksFirstItemListener(UserLooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        activity.hairIndex = index;
    }
}
