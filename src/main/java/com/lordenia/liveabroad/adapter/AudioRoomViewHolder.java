/*
 * Holds one audio room item's cover image, ivNeedPwd icon and title view. They are looked up once
 * when the holder is created, so binding can set them without searching the view tree again.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class AudioRoomViewHolder extends RecyclerView.ViewHolder {
    ImageView roomImage;
    TextView titleView;
    ImageView needPwdIcon;
    private AudioRoomNewAdapter adapter;

    public AudioRoomViewHolder(AudioRoomNewAdapter adapter, @NonNull View v) {
        super(v);
        this.adapter = adapter;

        roomImage = v.findViewById(R.id.ivRoomImage);
        needPwdIcon = v.findViewById(R.id.ivNeedPwd);
        titleView = v.findViewById(R.id.tvRoomTitle);
    }
}
