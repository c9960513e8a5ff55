/*
 * Stores the row picked on another wheel of UserGirlWealthActivity in its workIndex field
 * unchanged, for that activity to read later.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class WealthSecondSelectListener implements OnItemSelectedListener {
    private UserGirlWealthActivity wealthActivity;

    WealthSecondSelectListener(UserGirlWealthActivity wealthActivity) {
        this.wealthActivity = wealthActivity;
    }

    @Override
    public final void onItemSelected(int index) {
        wealthActivity.workIndex = index;
    }
}
