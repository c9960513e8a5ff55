/*
 * Recycler adapter for the gold purchase list of BuyGoldIndiaActivity; each row is inflated from
 * activity_buygold_item and filled from a BuyGoldBean.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.util.List;

final class BuyGoldIndiaAdapter extends BaseRecyclerAdapter {
    private BuyGoldIndiaActivity activity;

    BuyGoldIndiaAdapter(BuyGoldIndiaActivity activity, Context context, List datas, int layoutId) {
        super(context, datas, R.layout.activity_buygold_item);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        // Items must be BuyGoldBean; any other type throws ClassCastException here.
        BuyGoldBean buyGoldBean = (BuyGoldBean) item;
        // The label is the bean's value with the localized gold string appended, so a value of 100
        // shows as "100" followed by that string.
        holder.setText2(R.id.gold, buyGoldBean.getValue() + activity.getString(R.string.gold));
        // The price cell shows the bean's price string after it passes through
        // ChecksumTable.divide with the arguments shown.
        holder.setText2(R.id.price, ChecksumTable.divide(buyGoldBean.getStringPrice(), "", 2));
    }
}
