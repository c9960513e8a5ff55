package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.callback.MakeupItem;
import com.lordenia.liveabroad.faceunity.config.BeautyParams;
import com.lordenia.liveabroad.faceunity.ui.seekbar.DiscreteSeekBar;
import com.lordenia.liveabroad.faceunity.ui.seekbar.SeekBarListener;

/**
 * Slider of the makeup item panel: sets the intensity of the item selected in the current
 * category (value is a percent, 75 becomes 0.75f), stores it under the item's name for
 * BeautyItemClickListener, and applies it live.
 */
final class QavHostSeekBarListener extends SeekBarListener {

    private QavHostActivity activity;

    QavHostSeekBarListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        float level = value * 1.0f / 100;
        MakeupItem item = (MakeupItem) activity.makeupItemAdapter.getItemAt(activity.makeupItemAdapter.getSelectedPosition());
        if (item == null) {
            return;
        }
        BeautyParams.levelsByName.put(item.getName(), level);
        activity.liveRoomController.getFaceRenderer().setMakeupItem(item, level);
    }
}
