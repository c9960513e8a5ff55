/*
 * Keeps the page indicator dots of BuyVipIndiaActivity in step with the page the pager selects.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.layoutmanager.PageSelectListener;

final class BuyVipIndiaPageChangeListener implements PageSelectListener {
    private BuyVipIndiaActivity activity;

    BuyVipIndiaPageChangeListener(BuyVipIndiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position, boolean isDragger) {
        // Deactivates the old dot before activating the new one and storing its index, so one dot
        // stays active. getChildAt returns null past the last child, so both indexes must be in
        // range.
        activity.indicators.getChildAt(activity.selectedIndicator).setActivated(false);
        activity.indicators.getChildAt(position).setActivated(true);
        activity.selectedIndicator = position;
    }

    @Override
    public void onPageDetached(boolean isReverse, int position) {

    }
}
