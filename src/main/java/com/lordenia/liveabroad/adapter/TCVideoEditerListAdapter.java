/*
 * Lists local video files as thumbnails, each with an hh:mm:ss duration badge and a selected
 * marker. Selection state lives on each VideoFileInfo. selectItem keeps a single choice by
 * clearing the row recorded in selectedPosition, while toggleItem flips one row without touching
 * that record. Thumbnail taps go to VideoEditClickListener with the bound position.
 * getSelectedItem reads the result back by scanning the items.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.video.VideoFileInfo;

import java.io.File;
import java.util.ArrayList;

public class TCVideoEditerListAdapter extends RecyclerView.Adapter<TCVideoEditerListAdapter.ViewHolder> {

    boolean selectionMode;
    private ArrayList<VideoFileInfo> items = new ArrayList<>();
    /**
     * Index of the row last chosen by selectItem, or -1 when there is none. setItems resets it
     * because old indexes no longer match the new list.
     */
    private int selectedPosition = -1;
    private Context context;

    public TCVideoEditerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = false;
    }

    /**
     * Returns the first selected item in list order, or null when none is selected. After
     * toggleItem several items can be selected, and only the first is returned.
     */
    public final VideoFileInfo getSelectedItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                return items.get(i);
            }
        }
        return null;
    }

    public final void setItems(ArrayList<VideoFileInfo> items) {
        try {
            // Entries are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the adapter until setItems is called again.
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final void selectItem(int position) {
        if (selectedPosition != -1) {
            items.get(selectedPosition).setSelected(false);
        }
        notifyItemChanged(selectedPosition);

        items.get(position).setSelected(true);
        notifyItemChanged(position);

        selectedPosition = position;
    }

    public final void toggleItem(int position) {
        if (items.get(position).isSelected()) {
            items.get(position).setSelected(false);
        } else {
            items.get(position).setSelected(true);
        }
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(parent.getContext(), R.layout.item_ugc_video, null);
        return new ViewHolder(this, convertView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoFileInfo info = items.get(position);

        if (info.isSelected()) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }


        // The duration is divided by 1000 and split into hours, minutes and seconds, each padded
        // to two digits. For example, 3725000 gives 3725 s, then 1 h, 2 min and 5 s, shown as
        // 01:02:05.
        long dur = info.getDuration() / 1000;
        long hour = dur / 3600;
        long minus = (dur % 3600) / 60;
        long seconds = (dur % 3600) % 60;
        holder.duration.setText((hour < 10 ? "0" + hour : "" + hour) + ":" + (minus < 10 ? "0" + minus : "" + minus) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds));
        Glide.with(context).load(Uri.fromFile(new File(info.getFilePath()))).dontAnimate().into(holder.thumb);
        holder.thumb.setOnClickListener(new VideoEditClickListener(this, position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView selected;
        final TextView  duration;
        private TCVideoEditerListAdapter adapter;

        public ViewHolder(TCVideoEditerListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            thumb = itemView.findViewById(R.id.iv_thumb);
            duration = itemView.findViewById(R.id.tv_duration);
            selected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
