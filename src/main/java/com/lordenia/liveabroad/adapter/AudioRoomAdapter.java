/*
 * Binds AudioRoom rows to item_audio_room. It loads the room image with corner value 10 through
 * the Glide helper, then sets the title. It shows the password icon only when isSecret equals 1.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

public class AudioRoomAdapter extends BaseQuickAdapter<AudioRoom, BaseViewHolder> {
    public AudioRoomAdapter(@Nullable List<AudioRoom> data) {
        super(R.layout.item_audio_room, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioRoom item) {
        GlideUtils.loadRoundedImage(mContext, item.getImg(), 10, ((ImageView) holder.getView(R.id.ivRoomImage)));
        holder.setText(R.id.tvRoomTitle, item.getTitle());
        // The icon drawable is loaded on every bind. Visibility is decided separately below, so a
        // recycled row is corrected either way.
        GlideUtils.loadImage(mContext, R.drawable.ic_need_pwd, (ImageView) holder.getView(R.id.ivNeedPwd));
        holder.setGone(R.id.ivNeedPwd, item.getIsSecret() == 1);
    }
}
