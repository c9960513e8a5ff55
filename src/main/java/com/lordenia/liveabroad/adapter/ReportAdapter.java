/*
 * Lists report reasons with BaseQuickAdapter, writing each ReportItem's name into the text view of
 * an item_report row.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.ReportItem;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportItem, BaseViewHolder> {

    public ReportAdapter(@Nullable List<ReportItem> value) {
        super(R.layout.item_report, value);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReportItem item) {
        baseViewHolder.setText(R.id.tvReportName, item.getName());
    }
}
