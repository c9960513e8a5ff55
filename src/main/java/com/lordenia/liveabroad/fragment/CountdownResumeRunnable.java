/*
 * Runs after the lock countdown set up in RecommendAdCallback and hides the lock on that callback
 * fragment's list adapter.
 */
package com.lordenia.liveabroad.fragment;

final class CountdownResumeRunnable implements Runnable {
    private RecommendAdCallback owner;

    CountdownResumeRunnable(RecommendAdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.userAdapter.hideLock();
    }
}
