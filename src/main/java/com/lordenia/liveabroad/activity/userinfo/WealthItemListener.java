/*
 * Copies each index selected on the wheel into the activity's heightIndex field, replacing
 * whatever value was there before.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class WealthItemListener implements OnItemSelectedListener {
    //身高选择监听
    private UserWealthActivity activity;

    WealthItemListener(UserWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        activity.heightIndex = index;
    }
}
