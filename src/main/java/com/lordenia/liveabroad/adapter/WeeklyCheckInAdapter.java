/*
 * Binds CheckInReward items for the weekly check-in list. The first signedDays rows are drawn with
 * a cover layer and the rest without it. Every row loads its reward icon.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.CheckInReward;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

/**
 * 签到奖励列表适配器
 */
public class WeeklyCheckInAdapter extends BaseQuickAdapter  {
    /**
     * Count of checked-in days, fixed at construction; there is no setter, so a new count needs a
     * new adapter.
     */
    private int signedDays;

    public WeeklyCheckInAdapter(@Nullable List<CheckInReward> data, int signedDays) {
        super(R.layout.item_weekly_check_in, data);
        this.signedDays = signedDays;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        CheckInReward stubBean = (CheckInReward) item;
        // 已签到
        if (helper.getLayoutPosition() + 1 <= signedDays) {
            // setGone(id, true) shows a view and false hides it, so each branch fills and shows
            // one set of name and day views and hides the other.
            helper.setGone(R.id.signedCover, true);
            helper.setText(R.id.tvRewardNameCover, stubBean.getName());
            helper.setText(R.id.tvDayCover, String.format(mContext.getResources().getString(R.string.reward_day), stubBean.getDay()));
            helper.setGone(R.id.tvRewardName, false);
            helper.setGone(R.id.tvDay, false);
        } else {
            helper.setGone(R.id.signedCover, false);
            helper.setText(R.id.tvRewardName, stubBean.getName());
            helper.setText(R.id.tvDay, String.format(mContext.getResources().getString(R.string.reward_day), stubBean.getDay()));
            helper.setGone(R.id.tvRewardName, true);
            helper.setGone(R.id.tvDay, true);
        }
        GlideUtils.loadImage(mContext, stubBean.getIconUrl(), (ImageView) helper.getView(R.id.ivReward));
    }
}
