/*
 * Handles taps on makeup category titles. A tap on a different category switches to it. A tap on
 * the current category, or any tap while the panel is expanded, changes the panel height through
 * resizeItem. The listener keeps the last tapped position and the collapse flag between taps.
 */
package com.lordenia.liveabroad.activity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.callback.ItemState;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.ItemClickCallback;

final class ItemToggleClickListener implements ItemClickCallback {

    private QavHostActivity activity;
    private int position;
    private boolean collapse;

    private ItemToggleClickListener(QavHostActivity activity) {
        this.activity = activity;
        this.position = 0;
        this.collapse = true;
    }

    ItemToggleClickListener(QavHostActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapterFace adapterFace, int position) {
        ItemState itemState = (ItemState) adapterFace.getItem(position);
        // Only a change of position switches the category.
        if (this.position != position) {
            activity.setMakeupCategory(itemState.getIndex());
        }

        // Starting at position 0 and collapsed, a second tap on 0 calls resizeItem(x366, x98) and
        // clears collapse. Any later tap then calls resizeItem(x98, x366) and sets collapse again.
        if (collapse) {
            if (this.position == position) {
                collapse = false;
                int offset = (int) activity.getResources().getDimension(R.dimen.x366);
                int type = (int) activity.getResources().getDimension(R.dimen.x98);
                activity.resizeItem(offset, type);
            }
        } else {
            collapse = true;
            int offset = (int) activity.getResources().getDimension(R.dimen.x98);
            int type = (int) activity.getResources().getDimension(R.dimen.x366);
            activity.resizeItem(offset, type);
        }

        // The position is stored after the checks, so the next tap compares against this one.
        this.position = position;
    }
}
