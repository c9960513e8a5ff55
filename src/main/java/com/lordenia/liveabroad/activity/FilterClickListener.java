/*
 * Opens the makeup item panel. It expands the frame, loads the selected combo's makeup items into
 * the title adapter and selectedMakeups, then reselects the category that was active.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.callback.ItemState;
import com.lordenia.liveabroad.callback.MakeupItem;
import com.lordenia.liveabroad.core.LevelBadge;

import java.util.List;

final class FilterClickListener implements View.OnClickListener {

    private QavHostActivity activity;

    FilterClickListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.expandFrame(false);
        // The index is read before updateMakeupItems runs, so the category restored at the end is
        // the one active before the refresh.
        int activeIndex = ((ItemState) activity.makeupTitleAdapter.getSelectedItems().valueAt(0)).getIndex();
        LevelBadge levelBadge = (LevelBadge) activity.faceMakeupAdapter.getSelectedItems().valueAt(0);
        if (levelBadge != null) {
            List<MakeupItem> resourceTypes = levelBadge.getMakeupItems();
            activity.makeupTitleAdapter.updateMakeupItems(resourceTypes);
            // A null list leaves selectedMakeups unchanged; items of an existing type overwrite
            // that entry.
            if (resourceTypes != null) {
                for (MakeupItem resourceType : resourceTypes) {
                    activity.selectedMakeups.put(resourceType.getType(), resourceType);
                }
            }
        }

        activity.setMakeupCategory(activeIndex);
    }
}
