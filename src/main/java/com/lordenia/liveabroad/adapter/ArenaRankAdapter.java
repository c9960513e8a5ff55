/*
 * Binds ranked WinItem rows. The first three data rows show a medal drawable and hide the number.
 * Every later row hides the medal and shows its rank as a number. The score column shows either
 * the win count or the sum, depending on the rank type fixed at construction.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.List;

/**
 * 擂主列表
 */
public class ArenaRankAdapter extends BaseQuickAdapter {
    /**
     * 1 selects getWinNum and 2 selects getSum. Any other value never writes tvReceiveGift, so the
     * row keeps the layout's or a recycled row's text.
     */
    private int rankType;

    public ArenaRankAdapter(int type, @Nullable List data) {
        super(R.layout.item_arena_rank, data);
        rankType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        WinItem arenaItem = (WinItem) item;
        // Layout positions include header rows, so each test is offset by getHeaderLayoutCount to
        // find data rows 0, 1 and 2.
        if (helper.getLayoutPosition() == getHeaderLayoutCount()) {
            // In this holder, setGone with true shows the view and false hides it. Here the medal
            // is shown and the rank number hidden.
            helper.setGone(R.id.ivTopThree, true);
            helper.setGone(R.id.tvRank, false);
            PicassoUtils.loadResource(mContext, ((ImageView) helper.getView(R.id.ivTopThree)), R.drawable.ic_no_1);
        } else if (helper.getLayoutPosition() == getHeaderLayoutCount() + 1) {
            helper.setGone(R.id.ivTopThree, true);
            helper.setGone(R.id.tvRank, false);
            PicassoUtils.loadResource(mContext, ((ImageView) helper.getView(R.id.ivTopThree)), R.drawable.ic_no_2);
        } else if (helper.getLayoutPosition() == getHeaderLayoutCount() + 2) {
            helper.setGone(R.id.ivTopThree, true);
            helper.setGone(R.id.tvRank, false);
            PicassoUtils.loadResource(mContext, ((ImageView) helper.getView(R.id.ivTopThree)), R.drawable.ic_no_3);
        } else {
            //四位以下不显示排名图片,显示排名数字
            helper.setGone(R.id.ivTopThree, false);
            helper.setGone(R.id.tvRank, true);
            // Example: with one header, layout position 4 gives 4 - 1 + 1 = 4, the fourth data
            // row.
            int rank = helper.getLayoutPosition() - getHeaderLayoutCount() + 1;
            helper.setText(R.id.tvRank, "" + rank);
        }
        helper.setText(R.id.tvNickName, arenaItem.getNick());
        if (rankType == 1) {
            helper.setText(R.id.tvReceiveGift, String.valueOf(arenaItem.getWinNum()));
        }
        if (rankType == 2) {
            helper.setText(R.id.tvReceiveGift, String.valueOf(arenaItem.getSum()));
        }
        GlideUtils.loadPlaceholderImage(mContext, arenaItem.getHeadImg(), ((ImageView) helper.getView(R.id.ivAvatar)));
    }
}
