/*
 * Clicking the unread badge resets it to "0", hides it, and switches the tab host to the message
 * tab.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class UnreadBadgeClickListener implements View.OnClickListener {
    private MainActivity activity;

    UnreadBadgeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unreadCountView.setText("0");
        activity.unreadCountView.setVisibility(View.GONE);
        // messageTabIndex comes from the activity, so the target tab follows whatever index the
        // activity holds.
        activity.tabHost.setCurrentTab(activity.messageTabIndex);
        activity.tabHost.getTabWidget().requestFocus(2);
    }
}
