/*
 * Recycler adapter for the call record list. Rows are inflated from activity_call_record_item, and
 * each row's binding is delegated to CallRecordActivity.bindRecordItem.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.CallRecordBean;

import java.util.List;

final class CallRecordAdapter extends BaseRecyclerAdapter {
    private CallRecordActivity activity;

    CallRecordAdapter(CallRecordActivity activity, Context context, List datas, int layoutId) {
        super(context, null, R.layout.activity_call_record_item);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        // Items must be CallRecordBean. The static helper receives the activity, holder, record
        // and position, so the row logic lives in CallRecordActivity.
        CallRecordBean callRecord = (CallRecordBean) item;
        CallRecordActivity.bindRecordItem(activity, holder, callRecord, position);
    }
}
