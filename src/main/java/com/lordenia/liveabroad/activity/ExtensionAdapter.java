/*
 * Binds extension purchase options to list rows, showing each option's duration and its gold
 * price. Text comes from string resources fetched through the owning ExtensionActivity.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.BuyPopItem;

import java.util.List;

final class ExtensionAdapter extends BaseRecyclerAdapter<BuyPopItem> {
    private ExtensionActivity activity;

    ExtensionAdapter(ExtensionActivity activity, Context context, List<BuyPopItem> datas, int layoutId) {
        super(context, null, R.layout.activity_extension_item);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final BuyPopItem item, int position, boolean isScrolling) {
        // The duration is in hours and picks one of three formats. If it is 24 or more and a
        // multiple of 24, it is shown as days (48 gives 2). If it is 24 or more otherwise, it is
        // shown as days plus leftover hours (50 gives 2 and 2). Below 24 it is shown as plain
        // hours (5 gives 5).
        holder.setText2(R.id.duration, item.getDuration() >= 24
                        ? item.getDuration() % 24 == 0 ?
                        String.format(activity.getString(R.string.extension_duration_day),
                                item.getDuration() / 24) : String.format(activity.getString(R.string
                                        .extension_duration_dayandhour),
                                item.getDuration() / 24, item.getDuration() % 24)
                        : String.format(activity.getString(R.string.extension_duration_hour), item.getDuration())
        );
        // The price number is followed directly by the gold label string, with no separator added.
        holder.setText2(R.id.gold, item.getGold() + activity.getString(R.string.gold));
    }
}
