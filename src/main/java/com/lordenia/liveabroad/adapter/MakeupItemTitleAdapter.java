/*
 * Shows makeup category titles, each an ItemState, with an indicator under titles whose category
 * has a makeup item applied. The selected flag on each ItemState drives the indicator in convert,
 * while convertSelected marks the title view from the base adapter's selection. updateSelection
 * sets every flag from a list of chosen makeup items by matching a title's index with an item's
 * type. setFirstSelected changes only the first entry of the base adapter's selected items.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace.BaseViewHolder;
import com.lordenia.liveabroad.callback.ItemState;
import com.lordenia.liveabroad.callback.MakeupItem;

import java.util.List;

public class MakeupItemTitleAdapter extends BaseRecyclerAdapterFace<ItemState> {

    public MakeupItemTitleAdapter(@NonNull List<ItemState> data) {
        super(data, R.layout.layout_makeup_recycler_mp);
    }

    @Override
    protected final void convert(BaseViewHolder holder, ItemState item) {
        // setText returns the holder, and the indicator lookup goes through that same holder.
        BaseViewHolder titleHolder = holder.setText(R.id.tv_mp_title, item.getName());
        // INVISIBLE rather than GONE keeps the indicator's space, so the title does not shift when
        // it toggles.
        final int visible = item.isSelected() ? View.VISIBLE : View.INVISIBLE;

        View view = titleHolder.getView(R.id.iv_mp_indicator);
        if (view != null) {
            int lastVisible = view.getVisibility();
            // Visibility is written only when it actually changes.
            if (lastVisible != visible) {
                view.setVisibility(visible);
            }
        }
    }

    @Override
    protected final void convertSelected(BaseViewHolder holder, ItemState item, boolean isSelected) {
        View view = holder.getView(R.id.tv_mp_title);
        view.setSelected(isSelected);
    }

    public final void setFirstSelected(boolean isSelected) {
        // Takes the first entry of the base adapter's selection, flips its flag and refreshes only
        // that row.
        ItemState item = getSelectedItems().valueAt(0);
        if (item != null) {
            item.setSelected(isSelected);
            notifyItemChanged(getPosition(item));
        }
    }

    public final void updateSelection(List<MakeupItem> list) {
        for (ItemState item : this.dataList) {
            // A null list clears the flag on every title.
            if (list != null) {
                boolean needSelect = false;
                for (MakeupItem mpItem : list) {
                    // For example, a title with index 2 is selected when any makeup item in the
                    // list has type 2.
                    if (item.getIndex() == mpItem.getType()) {
                        needSelect = true;
                        break;
                    }
                }
                if (!needSelect) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
            } else {
                item.setSelected(false);
            }
        }
        // A full refresh is used because any number of flags may have changed.
        notifyDataSetChanged();
    }

    /** Marks whether the current title has a makeup item chosen (see setFirstSelected). */
    public final void setItemSelected(boolean isSelected) {
        setFirstSelected(isSelected);
    }

    /**
     * Same effect as setItemSelected.
     */
    public final void setHasSelected(boolean isSelected) {
        setFirstSelected(isSelected);
    }

    /** Marks the titles that the given makeup items belong to (see updateSelection). */
    public final void updateMakeupItems(List<MakeupItem> list) {
        updateSelection(list);
    }
}
