/*
 * Toggles a tag in UserGirlWealthActivity.tagLabels while allowing at most two selections, keeping
 * selectedTagCount in step with the selected flags.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.WealthSelectListener;

final class WealthLabelListener implements WealthSelectListener {
    private UserGirlWealthActivity wealthActivity;

    WealthLabelListener(UserGirlWealthActivity wealthActivity) {
        this.wealthActivity = wealthActivity;
    }

    @Override
    public final void onWealthClick(int selectIndex) {
        if (!wealthActivity.tagLabels.get(selectIndex).isSelect()) {

            // With two already chosen, a third pick shows a toast and returns before anything
            // changes; deselecting always decrements.
            if (2==wealthActivity.selectedTagCount) {
                wealthActivity.showToast(wealthActivity.getString(R.string.userinfo_wealth_tips));
                return;
            } else {
                wealthActivity.selectedTagCount++;
            }
        } else {
            wealthActivity.selectedTagCount--;
        }
        // Flips the flag and redraws the adapter so the tag shows its new state.
        wealthActivity.tagLabels.get(selectIndex).setSelect(!wealthActivity.tagLabels.get(selectIndex).isSelect());
        wealthActivity.adapter.notifyDataSetChanged();

    }
}
