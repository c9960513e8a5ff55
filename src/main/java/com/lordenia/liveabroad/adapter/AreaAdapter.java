/*
 * Backs a ListView of areas. It keeps its own list of AreaBean rows and binds each one to a
 * recycled row that shows the area name. It also shows an uppercase letter header on the first row
 * whose first letter matches, ignoring case. setAreas replaces the rows and refreshes the list.
 * Each bind attaches an AreaClickListener, which reports the tapped bean to the listener set
 * through setOnAreaClickListener.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.AreaBean;

import java.util.ArrayList;
import java.util.List;

public final class AreaAdapter extends BaseAdapter {

    List<AreaBean> areas;
    AreaSelectListener listener;
    private Context context;

    public AreaAdapter(Context context) {
        this.context = context;
        areas = new ArrayList<>();
    }

    /**
     * Clears the adapter's list and copies the given rows into it. The argument must therefore not
     * be the list that getAreas returns, or that list is emptied before the copy.
     */
    public final void setAreas(List<AreaBean> areas) {
        if (this.areas != null) {
            this.areas.clear();
            this.areas.addAll(areas);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        if (areas == null) {
            return 0;
        } else {
            return areas.size();
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return areas.get(position);
    }

    /**
     * Returns the live list rather than a copy, so edits to it change what getView reads.
     */
    public final List<AreaBean> getAreas() {
        return areas;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        AreaBean bean = areas.get(position);

        if (convertView == null) {
            holder = new AreaViewHolder();
            convertView = LayoutInflater
                    .from(context.getApplicationContext()).inflate(
                            R.layout.location_item, null);

            holder.nameView = convertView.findViewById(R.id.name);
            holder.catalogView = convertView
                    .findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind because a recycled row may now stand for
        // another position.
        holder.nameView.setOnClickListener(new AreaClickListener(this, position));

        // Show the letter header only on the first item of each letter group
        String catalog = areas.get(position).getFirstLetter();
        // i ends as the first index whose letter matches. For example, with letters A, a, B and
        // position 1, the scan stops at index 0, so the header is hidden.
        int i = 0;
        for (int j = 0; i < getCount(); j++) {
            if (catalog.equalsIgnoreCase(areas.get(j).getFirstLetter())) {
                i = j;
                break;
            }
            i++;
        }

        if (position == i) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(bean.getFirstLetter().toUpperCase());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        holder.nameView.setText(areas.get(position).getAreaName());
        return convertView;
    }

    public final void setOnAreaClickListener(AreaSelectListener listener) {
        this.listener = listener;
    }
}
