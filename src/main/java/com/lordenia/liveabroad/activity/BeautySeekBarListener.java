/*
 * Turns the beauty seek bar's 0–100 value into a 0–1 intensity. It stores that intensity under the
 * title of the selected face makeup combo and applies it through the live room controller.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.faceunity.config.BeautyParams;
import com.lordenia.liveabroad.faceunity.ui.seekbar.DiscreteSeekBar;
import com.lordenia.liveabroad.faceunity.ui.seekbar.SeekBarListener;

final class BeautySeekBarListener extends SeekBarListener {

    private QavHostActivity activity;

    BeautySeekBarListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {//调节美颜参数

        // A value of 75 gives 0.75.
        float progress = value * 1.0f / 100;

        // Takes the first selected entry of the combo adapter.
        LevelBadge levelBadge = (LevelBadge) activity.faceMakeupAdapter.getSelectedItems().valueAt(0);

        // With no combo selected, nothing is stored or applied.
        if (levelBadge != null) {
            BeautyParams.levelsByTitle.put(activity.getResources().getString(levelBadge.getName()), progress);
            activity.liveRoomController.setComboIntensity(progress);
        }
    }
}
