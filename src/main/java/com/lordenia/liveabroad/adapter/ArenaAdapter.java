/*
 * Binds ArenaItem rows to the item_arena_pking layout. It sets the room name text and a
 * viewer-count line built from the item's diamond value. It loads the two anchor images from the
 * item's from and to URLs, and puts the ic_vs drawable between them.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.ArenaItem;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.List;

public class ArenaAdapter extends BaseQuickAdapter {
    public ArenaAdapter(@Nullable List data) {
        super(R.layout.item_arena_pking, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so each item arrives as an Object and is cast here. Any other type
        // in the list throws ClassCastException.
        ArenaItem arenaItem = (ArenaItem) item;
        // The room name is always the fixed text "11", whatever the item holds.
        helper.setText(R.id.liveroomName, "11");
        // The %s placeholder receives getDiamond, so the count shown is the diamond value.
        helper.setText(R.id.watchNumber, String.format("观看人数%s",  arenaItem.getDiamond()));
        PicassoUtils.loadUrl(mContext,(ImageView) helper.getView(R.id.leftAnchor), arenaItem.getImgUrlFrom());
        PicassoUtils.loadUrl(mContext,(ImageView) helper.getView(R.id.rightAnchor), arenaItem.getImgUrlTo());
        PicassoUtils.loadResource(mContext,(ImageView) helper.getView(R.id.pkIcon),R.drawable.ic_vs);

    }
}
