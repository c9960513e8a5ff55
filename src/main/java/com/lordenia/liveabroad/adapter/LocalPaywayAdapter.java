/*
 * Lists local payment methods in item_payway_dialog rows, each with the method's icon, its name
 * and an arrow image.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.LocalPayway;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

public class LocalPaywayAdapter extends BaseQuickAdapter {
    public LocalPaywayAdapter(@Nullable List data) {
        super(R.layout.item_payway_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        LocalPayway localPayway = (LocalPayway) item;
        // The arrow is the same drawable on every row; only the icon and name come from the item.
        GlideUtils.loadImage(mContext, Integer.valueOf(R.drawable.arrow), (ImageView) helper.getView(R.id.paywayArrow));
        GlideUtils.loadImage(mContext, Integer.valueOf(localPayway.getPayIcon()), (ImageView) helper.getView(R.id.paywayIcon));
        helper.setText(R.id.paywayName, localPayway.getPayName());
    }
}
