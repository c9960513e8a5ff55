/*
 * BaseQuickAdapter that renders CodapayBank entries as payway_item rows, each with the bank name,
 * the bank logo loaded from its URL and a fixed arrow drawable, all loaded through PicassoUtils
 * with the library's mContext.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.List;

public class CodapayBankAdapter extends BaseQuickAdapter {
    public CodapayBankAdapter(@Nullable List data) {
        super(R.layout.payway_item,data);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items are untyped, so any entry that is not a CodapayBank throws ClassCastException
        // here.
        CodapayBank bank = (CodapayBank) o;
        baseViewHolder.setText(R.id.paywayName, bank.getBankName());
        PicassoUtils.loadUrl(mContext, baseViewHolder.getView(R.id.paywayIcon), bank.getBankImg());
        PicassoUtils.loadResource(mContext, baseViewHolder.getView(R.id.arrow), R.drawable.arrow);
    }
}
