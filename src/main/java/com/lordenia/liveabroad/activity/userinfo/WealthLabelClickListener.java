/*
 * Toggles labels in the activity's list and allows at most two selected at once.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.WealthSelectListener;

final class WealthLabelClickListener implements WealthSelectListener {
    //收入水平选择监听
    private UserWealthActivity activity;

    WealthLabelClickListener(UserWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWealthClick(int position) {
        if (!activity.labels.get(position).isSelect()) {
            // Selecting a third label shows a tip and returns before any flag or count changes.
            if (activity.selectedCount == 2) {
                activity.showToast(activity.getString(R.string.userinfo_wealth_tips));
                return;
            }
            activity.selectedCount++;
        } else {
            activity.selectedCount--;
        }
        // The count is updated before the flag is flipped, so the two change together on every
        // path that gets this far.
        activity.labels.get(position).setSelect(!activity.labels.get(position).isSelect());
        activity.adapter.notifyDataSetChanged();
    }
}
