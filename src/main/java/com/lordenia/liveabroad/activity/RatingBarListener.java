/*
 * Maps the two thumbs of a two-way rating bar to ScreenActivity's age range, scaling 0–1 progress
 * to 0–80.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.common.view.TwoWayRattingBar;

final class RatingBarListener implements TwoWayRattingBar.OnProgressChangeListener {

    private ScreenActivity activity;

    RatingBarListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftProgressChange(float progress) {
        // Progress 0.5 gives 40; the cast truncates, so 0.99 gives 79.
        int p = (int) (progress * 80);
        activity.minAge = p;
    }

    @Override
    public void onRightProgressChange(float progress) {
        int p = (int) (progress * 80);
        activity.maxAge = p;
    }
}
