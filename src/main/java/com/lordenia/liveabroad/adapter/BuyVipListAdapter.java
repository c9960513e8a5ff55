/*
 * Fills each row of the VIP plan list with colours that follow the user's sex, a selected state
 * with a popular badge, the month count, a per-month price and a discount line. Rows come from the
 * CommonBaseAdapter base, whose convert hands each item in as an Object that is cast to VipData.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.CommonBaseAdapter;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.util.List;

public class BuyVipListAdapter extends CommonBaseAdapter<BuyvipBean.VipData> {

    private Context context;

    public BuyVipListAdapter(Context context, List data, boolean onlyDisplay) {
        super(context, null, true);
        this.context = context;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_buyvip_item;
    }

    @Override
    protected final void convert(ViewHolder viewholder, Object obj,int position) {
        BuyvipBean.VipData item = (BuyvipBean.VipData) obj;
        // Sex 0 gets gray text with the pink background and the woman badge; any other value gets
        // white text, the blue background and the man badge.
        if (AppStatus.getInstance().getDataManager().getSex() == 0) {
            viewholder.setTextColorRes(R.id.popular, R.color.gray_first);
            viewholder.setBackgroundRes(R.id.rl_popular, R.drawable.select_buy_vip_pink);
            viewholder.setBackgroundRes(R.id.iv_pop, R.drawable.vip_popular_woman);
        } else {
            viewholder.setTextColorRes(R.id.popular, R.color.white);
            viewholder.setBackgroundRes(R.id.rl_popular, R.drawable.select_buy_vip_blue);
            viewholder.setBackgroundRes(R.id.iv_pop, R.drawable.vip_popular_man);
        }
        // Only a selected row is marked selected. The badge shows only when the selected item also
        // has isHot 1, so an unselected hot plan shows no badge.
        if (item.isSelect) {
            if (item.isHot == 1) {
                viewholder.setVisibility(R.id.ll_pop, View.VISIBLE);
                viewholder.setSelected(R.id.rl_popular, true);
            } else {
                viewholder.setVisibility(R.id.ll_pop, View.INVISIBLE);
                viewholder.setSelected(R.id.rl_popular, true);
            }
        } else {
            viewholder.setSelected(R.id.rl_popular, false);
            viewholder.setVisibility(R.id.ll_pop, View.INVISIBLE);
        }
        viewholder.setText(R.id.month, item.month + "");
        // The price and month times 100 are passed as strings to ChecksumTable.divide with 2, then
        // the per-month label is appended. For price 2990 and month 3, the arguments are "2990"
        // and "300".
        viewholder.setText(R.id.price, ChecksumTable.divide(String.valueOf(item.price), String.valueOf(item.month * 100),Integer.valueOf(2)) + context.getString(R.string.buyvip_per_month));
        // When desc is empty, the discount view is not set in this call.
        if (!TextUtils.isEmpty(item.desc)) {
            // With statusOffline 2, the save label comes before desc; otherwise it comes after.
            if (AppStatus.statusOffline == 2) {
                viewholder.setText(R.id.discount, context.getString(R.string.buyvip_desc_save) + item.desc);
            } else {
                viewholder.setText(R.id.discount, item.desc + context.getString(R.string.buyvip_desc_save));
            }
        }
    }

}
