/*
 * Keeps ScreenActivity's maximum distance in step with a seek bar. Every change, from the user or
 * from code, updates maxDistance and its label.
 */
package com.lordenia.liveabroad.activity;

import android.widget.SeekBar;

final class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private ScreenActivity activity;

    DistanceSeekBarListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.maxDistance = progress;
        // Progress 25 shows as "25KM".
        activity.distanceText.setText(activity.maxDistance + "KM");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
