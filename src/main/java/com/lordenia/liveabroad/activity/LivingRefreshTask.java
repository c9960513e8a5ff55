/*
 * A runnable on the activity's mainHandler that posts itself again, rebuilding the adapter from
 * recentUsers every three seconds.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.entity.UserComparable;

import java.util.ArrayList;

/**
 * While the host is live, shows the latest viewers (recentUsers, newest first) in the top user
 * list and repeats every 3 s until onDestroy removes it.
 */
final class LivingRefreshTask implements Runnable {

    private static final long INTERVAL_MS = 3000L;

    private QavHostActivity activity;

    LivingRefreshTask(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop stops once the activity finishes, or if the adapter does not exist yet; nothing
        // is posted again in either case.
        if (activity.isFinishing() || activity.userLevelAdapter == null) {
            return;
        }
        activity.userLevelAdapter.clear();
        // A fresh ArrayList copy is handed over, so the adapter never receives the activity's own
        // list.
        activity.userLevelAdapter.addUsers(new ArrayList<UserComparable>(activity.recentUsers));
        activity.mainHandler.removeCallbacks(this);
        activity.mainHandler.postDelayed(this, INTERVAL_MS);
    }
}
