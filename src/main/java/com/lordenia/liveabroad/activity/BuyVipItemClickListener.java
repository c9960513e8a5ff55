/*
 * Handles taps on the VIP plan list of BuyVipActivity by recording the chosen plan, marking it
 * selected and showing its free-trial text.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.entity.BuyvipBean.VipData;

final class BuyVipItemClickListener implements BaseAdapter.BaseAdapterItemClickListener {
    private BuyVipActivity activity;

    BuyVipItemClickListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseAdapter.ViewHolder holder, Object data, int position) {
        VipData vipData = (VipData) data;
        // BuyVipPayClickListener opens payment only once selectedIndex is non-negative, which this
        // assignment provides.
        activity.selectedIndex = position;
        activity.thirdPartyPId = vipData.thirdPartyPId;
        // Rewrites every item's isSelect flag so only the tapped position is selected; a single
        // notifyDataSetChanged then redraws all rows.
        for (int i = 0; i < activity.vipDatas.size(); i++) {
            activity.vipDatas.get(i).isSelect = position == i;
        }
        activity.vipListAdapter.notifyDataSetChanged();
        activity.freeTrialView.setText(vipData.freeTrialDesc);
    }
}
