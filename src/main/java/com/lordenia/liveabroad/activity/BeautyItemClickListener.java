/*
 * Handles a tap on a single makeup item. It records the item in the activity's selectedMakeups by
 * type, shows or hides the item seek bar, and passes the item with its level to the face renderer.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.callback.MakeupItem;
import com.lordenia.liveabroad.faceunity.config.BeautyParams;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.ItemClickCallback;

final class BeautyItemClickListener implements ItemClickCallback {

    private QavHostActivity activity;

    private BeautyItemClickListener(QavHostActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor is the only way to reach the private one from
     * other classes.
     */
    BeautyItemClickListener(QavHostActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapterFace adapterFace, int position) {
        MakeupItem resourceType = (MakeupItem) adapterFace.getItem(position);
        // Keying by type means a new pick replaces the earlier item of the same type.
        activity.selectedMakeups.put(resourceType.getType(), resourceType);
        Float level = 0.0f;
        // Position 0 hides the seek bar, clears the title mark and sends level 0.
        if (position == 0) {
            activity.makeupItemSeekBar.setVisibility(View.INVISIBLE);
            activity.makeupTitleAdapter.setItemSelected(false);
        } else {
            activity.makeupItemSeekBar.setVisibility(View.VISIBLE);
            activity.makeupTitleAdapter.setItemSelected(true);
            // levelsByName must hold an entry for this item's name, because the Float is unboxed
            // on the next line.
            level = BeautyParams.levelsByName.get(resourceType.getName());
            // A level of 0.6 gives progress 60.
            activity.makeupItemSeekBar.setProgress((int) (level * 100));
        }

        activity.liveRoomController.getFaceRenderer().setMakeupItem(resourceType, level);
    }
}
