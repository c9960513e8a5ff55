package com.lordenia.liveabroad.fragment;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;

import java.util.List;

/**
 * Like rows reuse MsgGiftItem as their item type. All binding goes to MsgLikeFragment.bindItem
 * along with the row position.
 */
final class MsgLikeAdapter extends BaseRecyclerAdapter {

    private MsgLikeFragment fragment;

    MsgLikeAdapter(MsgLikeFragment fragment, Context context, List<?> data, int multiItemType) {
        super(context, null, R.layout.fragment_msg_like_item);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        MsgGiftItem data = (MsgGiftItem) item;
        MsgLikeFragment.bindItem(fragment, holder, data, position);
    }
}
