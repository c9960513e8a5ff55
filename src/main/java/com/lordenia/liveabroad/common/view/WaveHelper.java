/*
 * Runs one ValueAnimator that repeats 0→1 every 1.5 seconds at constant speed and passes each
 * value to the WaveView as its shift, so the waves move one wavelength per cycle.
 */
package com.lordenia.liveabroad.common.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves a WaveView's waves sideways without end; start begins (or restarts) it, cancel stops it.
 */
public class WaveHelper {

    private final WaveView waveView;
    private ValueAnimator animator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        // Cancelling first means that calling start twice leaves only one animator running.
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> waveView.setWaveShiftRatio((float) a.getAnimatedValue()));
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
