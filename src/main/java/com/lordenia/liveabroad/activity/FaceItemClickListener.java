/*
 * Handles a tap on a face makeup combo. It clears the single makeup picks, sets the combo seek bar
 * from the level stored under the combo's title, and hands the combo's makeup items to the face
 * renderer.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.callback.MakeupItem;
import com.lordenia.liveabroad.faceunity.config.BeautyParams;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.ItemClickCallback;

import java.util.List;

final class FaceItemClickListener implements ItemClickCallback {

    private QavHostActivity activity;

    private FaceItemClickListener(QavHostActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives other classes a path to the private constructor.
     */
    FaceItemClickListener(QavHostActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapterFace adapterFace, int position) {
        LevelBadge levelBadge = (LevelBadge) adapterFace.getItem(position);
        // Clearing first keeps item picks from an earlier combo from carrying over.
        activity.selectedMakeups.clear();
        // Position 0 hides the seek bar and sets no intensity, but its makeup items are still sent
        // below.
        if (position == 0) {
            activity.makeupSeekBar.setVisibility(View.INVISIBLE);
        } else {
            activity.makeupSeekBar.setVisibility(View.VISIBLE);
            String title = activity.getResources().getString(levelBadge.getName());
            Float level = BeautyParams.levelsByTitle.get(title);
            // The first time a title is chosen it defaults to 1.0, stored so later taps and
            // BeautySeekBarListener find it; that gives progress 100.
            if (level == null) {
                level = 1.0f;
                BeautyParams.levelsByTitle.put(title, level);
            }
            activity.makeupSeekBar.setProgress((int) (level * 100));
            activity.liveRoomController.getFaceRenderer().setComboIntensity(level);
        }

        List<MakeupItem> resourceTypes = levelBadge.getMakeupItems();
        activity.liveRoomController.getFaceRenderer().setMakeupItems(resourceTypes);
    }
}
