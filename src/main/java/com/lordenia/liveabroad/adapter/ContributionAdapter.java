/*
 * BaseQuickAdapter for a contribution ranking. Each LiveRoomContribution row shows a medal image
 * for ranks 1 to 3 or the rank number otherwise, then the avatar, nickname and score.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

public class ContributionAdapter extends BaseQuickAdapter {
    public ContributionAdapter(@Nullable List data) {
        super(R.layout.item_contribution_rank,data);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        LiveRoomContribution item = (LiveRoomContribution) o;
        // In this library, setGone(id, true) makes the view visible and false hides it with GONE,
        // so the top three show ivTopThree and hide tvRank.
        switch (item.getRank()){
            case 1:
                baseViewHolder.setGone(R.id.ivTopThree,true);
                baseViewHolder.setGone(R.id.tvRank,false);
                GlideUtils.loadImage(mContext,R.drawable.ic_contribution_1,baseViewHolder.getView(R.id.ivTopThree));
                break;
            case 2:
                baseViewHolder.setGone(R.id.ivTopThree,true);
                baseViewHolder.setGone(R.id.tvRank,false);
                GlideUtils.loadImage(mContext,R.drawable.ic_contribution_2,baseViewHolder.getView(R.id.ivTopThree));
                break;
            case 3:
                baseViewHolder.setGone(R.id.ivTopThree,true);
                baseViewHolder.setGone(R.id.tvRank,false);
                GlideUtils.loadImage(mContext,R.drawable.ic_contribution_3,baseViewHolder.getView(R.id.ivTopThree));
                break;
            // Any other rank, including 0 or negatives, shows its number: rank 7 sets tvRank to
            // "7" and hides the medal.
            default:
                baseViewHolder.setGone(R.id.ivTopThree,false);
                baseViewHolder.setGone(R.id.tvRank,true);
                baseViewHolder.setText(R.id.tvRank,String.valueOf(item.getRank()));
        }
        // The avatar loads through Glide with a placeholder; the score is shown as its decimal
        // string.
        GlideUtils.loadPlaceholderImage(mContext,item.getHeadImg(),baseViewHolder.getView(R.id.ivAvatar));
        baseViewHolder.setText(R.id.tvNickName,item.getNick());
        baseViewHolder.setText(R.id.tvNumber,String.valueOf(item.getScore()));
    }
}
