/*
 * Keeps the page indicator dots of BuyVipIndnActivity in step with the selected page.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.layoutmanager.PageSelectListener;

final class BuyVipIndnPageChangeListener implements PageSelectListener {
    private BuyVipIndnActivity activity;

    BuyVipIndnPageChangeListener(BuyVipIndnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position, boolean isDragger) {
        // Same order as the India variant, but any exception, such as a null child for an index
        // out of range, is printed and swallowed. If an earlier step throws, selectedIndicator
        // keeps its old value.
        try{
            activity.indicators.getChildAt(activity.selectedIndicator).setActivated(false);
            activity.indicators.getChildAt(position).setActivated(true);
            activity.selectedIndicator = position;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPageDetached(boolean isReverse, int position) {

    }
}
