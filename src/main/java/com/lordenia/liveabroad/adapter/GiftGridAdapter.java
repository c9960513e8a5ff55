/*
 * Feeds one page of a gift picker grid. Each page shows a fixed slice of eight entries from the
 * shared gift list, starting at page times eight. Positions past the list's end become padding
 * cells, so every page has eight cells.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;

public final class GiftGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GiftItem> gifts;
    private final LayoutInflater inflager;
    /**
     * Zero-based page index, fixed at construction.
     */
    private int page = 0;
    /**
     * Cells per page. With 8, page 2 covers list indexes 16 to 23.
     */
    private int columns = 8;

    public GiftGridAdapter(Context context, ArrayList<GiftItem> gifts, int page) {
        this.context = context;
        inflager = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gifts = gifts;
        this.page = page;
    }

    @Override
    public final int getCount() {
        return columns;
    }

    @Override
    public final Object getItem(int position) {
        if (page * columns + position < gifts.size()) {
            return gifts.get(position + page * columns);
        } else {
            return "";
        }
    }

    @Override
    public final long getItemId(int position) {
        return position + page * columns;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GiftItemHolder holder;
        if (convertView == null) {
            convertView = inflager.inflate(R.layout.item_gift, null, false);
            holder = new GiftItemHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.coin = (TextView) convertView.findViewById(R.id.coin);
            holder.curIcon = (ImageView) convertView.findViewById(R.id.cur);
            convertView.setTag(holder);
        } else {
            holder = (GiftItemHolder) convertView.getTag();
        }
        int index = position + page * columns;
        // For a padding cell only the current marker is hidden, and the name, coin and icon views
        // are left untouched.
        if (index > gifts.size() - 1) {
            holder.curIcon.setVisibility(View.GONE);
        } else {
            holder.name.setText(gifts.get(index).getGift_name());
            // The coin count is shown with the localized gold string appended, and the icon loads
            // at 110 by 110 with a gift placeholder.
            holder.coin.setText(gifts.get(index).getGift_coin() + context.getString(R.string.gold));
            PicassoUtils.loadSized(context, holder.icon, gifts.get(index).getGift_icon(), R.drawable.msg_gift, 110, 110);
            // The marker shows only for the gift flagged as current.
            if (gifts.get(index).isGift_iscur()) {
                holder.curIcon.setVisibility(View.VISIBLE);
            } else {
                holder.curIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


}
