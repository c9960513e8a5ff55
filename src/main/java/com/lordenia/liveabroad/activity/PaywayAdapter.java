/*
 * Renders each payment option as a payway_item row showing its name, an icon and a fixed arrow.
 * When the option has an image address, the icon is loaded from it with Picasso; otherwise a local
 * icon value goes through Glide.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.List;

public class PaywayAdapter extends BaseQuickAdapter {
    public PaywayAdapter(@Nullable List data) {
        super(R.layout.payway_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so every item in the data list must be a Payway or this cast throws.
        Payway payway = (Payway) item;
        helper.setText(R.id.paywayName, payway.getName());
        // A null or empty image address falls back to the option's built-in icon.
        if (TextUtils.isEmpty(payway.getPayImg())) {
            GlideUtils.loadImage(mContext, Integer.valueOf(payway.getIcon()), (ImageView) helper.getView(R.id.paywayIcon));
        } else {
            PicassoUtils.loadUrl(mContext, (ImageView) helper.getView(R.id.paywayIcon), payway.getPayImg());
        }
        // Every row gets the same arrow drawable, whatever its payment option.
        PicassoUtils.loadResource(mContext, (ImageView) helper.getView(R.id.arrow), R.drawable.arrow);
    }
}
