/*
 * A runnable on the activity's timerHandler that posts itself again: each run asks for the room
 * info and books the next run 10 seconds later.
 */
package com.lordenia.liveabroad.activity;

/**
 * Every 10 s while live, asks for the room's audience and charm counts (cmd 6019); the answer is
 * broadcast to the room as message type 5. A pending run is replaced, never doubled.
 */
final class ContributionRefreshTask implements Runnable {

    private static final long INTERVAL_MS = 10000L;

    private QavHostActivity activity;

    ContributionRefreshTask(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once the activity is finishing, nothing is posted again, which ends the loop.
        if (activity.isFinishing()) {
            return;
        }
        QavHostActivity.requestRoomInfo(activity);
        // The next run is booked after the request is sent, so the 10 s gap counts from the end of
        // this run.
        activity.timerHandler.removeCallbacks(this);
        activity.timerHandler.postDelayed(this, INTERVAL_MS);
    }
}
