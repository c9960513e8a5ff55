package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.layoutmanager.PageSelectListener;

/**
 * Keeps the indicator dots of BuyVipActivity in step with the selected plan page.
 */
final class BuyVipPageChangeListener implements PageSelectListener {
    private BuyVipActivity activity;

    BuyVipPageChangeListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position, boolean isDragger) {
        // Clears the dot at currentIndicator, activates the dot at position and stores it.
        // getChildAt returns null for an out-of-range index, and that would throw here.
        activity.indicatorsLayout.getChildAt(activity.currentIndicator).setActivated(false);
        activity.indicatorsLayout.getChildAt(position).setActivated(true);
        activity.currentIndicator = position;
    }

    @Override
    public void onPageDetached(boolean isReverse, int position) {

    }
}
