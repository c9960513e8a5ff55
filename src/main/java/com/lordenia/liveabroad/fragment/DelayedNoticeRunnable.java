package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.entity.UserComparable;

import java.util.ArrayList;

/**
 * Started 300 ms after the room info arrives: shows the room's latest viewers (userList, kept up
 * to date by the room messages 6, 7 and 8) in the top user list, and repeats every 3 s until
 * exitRoom or cleanUp removes it.
 */
final class DelayedNoticeRunnable implements Runnable {

    private static final long INTERVAL_MS = 3000L;

    private MainFragment fragment;

    DelayedNoticeRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.userLevelAdapter == null) {
            return;
        }
        fragment.userLevelAdapter.clear();
        fragment.userLevelAdapter.addUsers(new ArrayList<UserComparable>(fragment.userList));
        fragment.handler.removeCallbacks(this);
        fragment.handler.postDelayed(this, INTERVAL_MS);
    }
}
