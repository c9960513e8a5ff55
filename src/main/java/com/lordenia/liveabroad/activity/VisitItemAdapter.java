/*
 * Recycler adapter for the visit list that inflates fragment_msg_visit_item rows and hands each
 * row's binding to MsgVisitActivity.bindVisitItem.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;

import java.util.List;

final class VisitItemAdapter extends BaseRecyclerAdapter {
    private MsgVisitActivity activity;

    VisitItemAdapter(MsgVisitActivity activity, Context context, List data, int layoutId) {
        super(context, null, R.layout.fragment_msg_visit_item);
        this.activity = activity;
    }

    @Override
    public void bindItem(BaseRecyclerHolder holder, Object data, int position, boolean bSelected) {
        // Each item is cast to MsgGiftItem, so the list must hold only that type or binding throws
        // a ClassCastException.
        MsgGiftItem item = (MsgGiftItem) data;
        MsgVisitActivity.bindVisitItem(this.activity, holder, item, position);
    }
}
