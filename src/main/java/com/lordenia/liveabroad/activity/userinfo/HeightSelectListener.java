/*
 * Stores the row picked on a height wheel in UserGirlWealthActivity.heightIndex unchanged; the
 * index means whatever the list on that wheel holds.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class HeightSelectListener implements OnItemSelectedListener {

    private UserGirlWealthActivity wealthActivity;

    HeightSelectListener(UserGirlWealthActivity wealthActivity) {
        this.wealthActivity = wealthActivity;
    }

    @Override
    public final void onItemSelected(int index) {
        wealthActivity.heightIndex = index;

    }
}
