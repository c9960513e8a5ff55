/*
 * Fills each item_share row with a share target's icon, loaded from its URL through PicassoUtils,
 * and its name. BaseQuickAdapter handles the list and calls convert once for each bound row.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.ShareItem;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

    public ShareAdapter(@Nullable List<ShareItem> data) {
        super(R.layout.item_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItem item) {
        PicassoUtils.loadUrl(mContext, (ImageView) helper.getView(R.id.shareIcon), item.getIcon());
        helper.setText(R.id.shareName, item.getName());
    }
}
