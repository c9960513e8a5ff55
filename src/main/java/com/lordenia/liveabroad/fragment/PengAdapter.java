package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.view.View;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.PengItem;

import java.util.List;

final class PengAdapter extends BaseRecyclerAdapter {
    private MainPengFragment fragment;

    PengAdapter(MainPengFragment fragment, Context context, List<PengItem> items, int animMode) {
        super(context, null, R.layout.fragment_peng_item);
        this.fragment = fragment;
    }

    @Override
    public final void bindItem(BaseRecyclerHolder holder, Object o, int position, boolean isScrolling) {
        PengItem item = (PengItem) o;
        holder.getView(R.id.videoView).setTag(item.getUrl());
        holder.setImage(R.id.img_thumb, item.getCoverUrl());
        // The invite and message buttons belong to the fragment, not the row, so only the item
        // shown sets them; a neighbouring or prefetched row leaves them alone.
        if (item != fragment.currentPeng) {
            return;
        }
        if (item.getIsOnline() == 1) {
            fragment.inviteButton.setVisibility(View.VISIBLE);
            fragment.msgButton.setVisibility(View.GONE);
        } else {
            fragment.inviteButton.setVisibility(View.GONE);
            fragment.msgButton.setVisibility(View.VISIBLE);
        }
    }
}
