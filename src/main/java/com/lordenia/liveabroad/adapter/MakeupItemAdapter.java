/*
 * Shows makeup items in a face-effects RecyclerView, drawing each item's icon and a highlight
 * background on the selected one. getPosition finds an item by its name rather than by identity.
 */
package com.lordenia.liveabroad.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace.BaseViewHolder;
import com.lordenia.liveabroad.callback.MakeupItem;

import java.util.List;

public class MakeupItemAdapter extends BaseRecyclerAdapterFace<MakeupItem> {

    public MakeupItemAdapter(@NonNull List<MakeupItem> data) {
        super(data, R.layout.layout_makeup_recycler);
    }

    @Override
    protected final void convert(BaseViewHolder holder, MakeupItem item) {
        holder.setImageResource(R.id.makeup_recycler_img, item.getIconId());
    }

    @Override
    protected final void convertSelected(BaseViewHolder holder, MakeupItem item, boolean isSelected) {
        // A background resource of 0 clears the highlight when the item is not selected.
        holder.setBackgroundResource(R.id.makeup_recycler_img, isSelected ? R.drawable.control_filter_select : 0);
    }

    @Override
    public final int getPosition(@NonNull MakeupItem item) {
        // TextUtils.equals also accepts null names. The first item whose name matches wins, and -1
        // means no match, so two items sharing a name both resolve to the lower index.
        final int count = dataList.size();
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(item.getName(), dataList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
}
