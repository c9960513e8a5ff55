package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.view.View;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.PengItem;

import java.util.List;

/**
 * Binds cover thumbnails for the swipe feed. The layout is always fragment_peng_item, whatever
 * layoutId is passed.
 */
final class PengItemAdapter extends BaseRecyclerAdapter {
    private MainPengActivity activity;

    PengItemAdapter(MainPengActivity activity, Context context, List data, int layoutId) {
        super(context, null, R.layout.fragment_peng_item);
        this.activity = activity;
    }

    @Override
    public void bindItem(BaseRecyclerHolder holder, Object data, int position, boolean bSelected) {
        PengItem item = (PengItem) data;
        new StringBuilder("\u52a0\u8f7d\u7b2c").append(position).append("\u9879UI");
        holder.setImage(R.id.img_thumb, item.getCoverUrl());
        // An online value of 1 shows invite and hides msg. Both are shared activity views, so only
        // the item shown decides their state; a neighbouring or prefetched row leaves them alone.
        if (item != this.activity.currentItem)
            return;
        if (item.getIsOnline() == 1) {
            this.activity.invite.setVisibility(View.VISIBLE);
            this.activity.msg.setVisibility(View.GONE);
        } else {
            this.activity.invite.setVisibility(View.GONE);
            this.activity.msg.setVisibility(View.VISIBLE);
        }
    }
}
