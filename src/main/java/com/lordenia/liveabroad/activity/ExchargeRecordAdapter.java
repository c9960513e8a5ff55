/*
 * Binds recharge record entries to rows of a recycler list. Each row shows a formatted creation
 * time, the amount with a leading plus sign, an optional remark and a status badge. The badge's
 * background and text are chosen from the entry's numeric status. Status strings are read through
 * the owning ExchargeRecordActivity, so the adapter must be built with a live activity.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.RechargeRecordBean;
import com.lordenia.liveabroad.utils.CommonUtils;

import java.util.List;

final class ExchargeRecordAdapter extends BaseRecyclerAdapter<RechargeRecordBean> {
    private ExchargeRecordActivity activity;

    ExchargeRecordAdapter(ExchargeRecordActivity activity, Context context, List<RechargeRecordBean> datas, int layoutId) {
        // The base adapter starts with a null list and always uses the record item layout,
        // whatever layout id the caller passes.
        super(context, null, R.layout.activity_recharge_record_item);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, RechargeRecordBean item, int position, boolean isScrolling) {
        new StringBuilder("getCreateTime:").append(item.getCreateTime());
        holder.setText2(R.id.time, CommonUtils.formatTimestamp(item.getCreateTime()));
        // Amounts always get a plus prefix, so an amount of 50 is shown as "+50".
        holder.setText2(R.id.money, "+" + item.getAmount());
        // TextUtils.isEmpty treats both null and "" as empty, so the remark view is hidden in
        // either case. Both branches set visibility explicitly because recycled holders would
        // otherwise keep the visibility from their last binding.
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.setVisible(R.id.remark, false);
        } else {
            holder.setVisible(R.id.remark, true);
            holder.setText2(R.id.remark, item.getRemark());
        }
        // Only statuses 0 to 3 have a branch. Any other value leaves the status view with whatever
        // background and text it last had.
        switch (item.getStatus()) {
            case 0: {
                holder.setBackgroundRes(R.id.statu, R.drawable.shape_rectangle_gray_button);
                holder.setText2(R.id.statu, activity.getString(R.string.recharge_record_statu1));
            }
            break;
            case 1: {
                holder.setBackgroundRes(R.id.statu, R.drawable.shape_rectangle_pink_button);
                holder.setText2(R.id.statu, activity.getString(R.string.recharge_record_statu2));
            }
            break;
            case 2: {
                holder.setBackgroundRes(R.id.statu, R.drawable.shape_rectangle_darkgray_button);
                holder.setText2(R.id.statu, activity.getString(R.string.recharge_record_statu3));
            }
            break;
            case 3: {
                holder.setBackgroundRes(R.id.statu, R.drawable.shape_rectangle_pink_light_button);
                holder.setText2(R.id.statu, activity.getString(R.string.recharge_record_statu4));
            }
            break;
        }
    }
}
