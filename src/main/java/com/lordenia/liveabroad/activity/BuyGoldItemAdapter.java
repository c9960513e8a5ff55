/*
 * Binds each BuyGoldBean into the activity_buygold_item row of the gold purchase list. Each row
 * shows the gold amount with its label and the price with a currency prefix.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.util.List;

final class BuyGoldItemAdapter extends BaseRecyclerAdapter {
  private BuyGoldActivity activity;

  BuyGoldItemAdapter(BuyGoldActivity activity, Context context, List<BuyGoldBean> goodsBeanList, int type) {
    super(context, null, R.layout.activity_buygold_item);
    this.activity = activity;
  }

  @Override
  public final void bindItem(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
    BuyGoldBean bean = (BuyGoldBean) item;
    // The gold text is the bean's value followed by the R.string.gold text; for example, a value
    // of 100 shows "100" followed by that string.
    holder.setText2(R.id.gold, bean.getValue() + activity.getString(R.string.gold));
    // The prefix is CNY when AppStatus.statusOffline is 2 and USD otherwise. The number after it
    // is what ChecksumTable.divide returns for the price as a string and "100".
    if (AppStatus.statusOffline == 2) {
      holder.setText2(R.id.price, "CNY" + ChecksumTable.divide(String.valueOf(bean.getPrice()), "100"));
    } else {
      holder.setText2(R.id.price, "USD" + ChecksumTable.divide(String.valueOf(bean.getPrice()), "100"));
    }
  }
}
