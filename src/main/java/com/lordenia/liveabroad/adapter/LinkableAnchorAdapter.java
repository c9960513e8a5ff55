/*
 * Binds LinkableAnchor entries into item_linkable_anchor rows, showing each anchor's nickname and
 * loading its avatar through GlideUtils with a placeholder.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

public class LinkableAnchorAdapter extends BaseQuickAdapter {
    public LinkableAnchorAdapter(@Nullable List data) {
        super(R.layout.item_linkable_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a LinkableAnchor; any other type fails this cast when the row is
        // bound.
        LinkableAnchor linkableAnchor = (LinkableAnchor) item;
        helper.setText(R.id.tvAnchorNick, linkableAnchor.getNick());
        GlideUtils.loadPlaceholderImage(mContext, linkableAnchor.getHeadImg(), (ImageView) helper.getView(R.id.ivAnchorAvatar));
    }

}
