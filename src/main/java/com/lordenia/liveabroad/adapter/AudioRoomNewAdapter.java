/*
 * A RecyclerView adapter that keeps its own room list for the item_audio_room layout. setRooms
 * replaces the contents and appendRooms adds to them; both redraw the whole list. Each bind fills
 * the image, title and password icon, and attaches a click listener built from this adapter and
 * the row position.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioRoomNewAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until the first setRooms call; getItemCount treats null as an empty list.
     */
    ArrayList<AudioRoom> rooms;
    /**
     * Stays null until setRoomSelectListener is called.
     */
    AudioRoomSelectListener listener;

    public AudioRoomNewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is created once and cleared on later calls. The adapter keeps copies of the
     * caller's elements, not the caller's list.
     */
    public final void setRooms(List<AudioRoom> l) {
        if (this.rooms == null) {
            this.rooms = new ArrayList<>();
        } else {//清旧数据
            this.rooms.clear();
        }
        this.rooms.addAll(l);
        notifyDataSetChanged();
    }


    /**
     * setRooms must have run first: before that rooms is null and addAll throws
     * NullPointerException.
     */
    public final void appendRooms(List<AudioRoom> l) {
        this.rooms.addAll(l);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_room, parent, false);
        return new AudioRoomViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int position) {

        AudioRoomViewHolder holder = (AudioRoomViewHolder) h;

        GlideUtils.loadRoundedImage(context, rooms.get(position).getImg(), 10, holder.roomImage);
        holder.titleView.setText(rooms.get(position).getTitle());

        GlideUtils.loadImage(context, R.drawable.ic_need_pwd, holder.needPwdIcon);
        // Both visibilities are set explicitly because a recycled holder may still show the
        // previous room's icon state.
        if (rooms.get(position).getIsSecret() == 1) {
            holder.needPwdIcon.setVisibility(View.VISIBLE);
        } else {
            holder.needPwdIcon.setVisibility(View.GONE);
        }
        // A new listener is made on every bind and captures the position at bind time.
        holder.itemView.setOnClickListener(new AudioRoomClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return rooms != null ? rooms.size() : 0;

    }

    public final void setRoomSelectListener(AudioRoomSelectListener l) {
        this.listener = l;
    }
}
