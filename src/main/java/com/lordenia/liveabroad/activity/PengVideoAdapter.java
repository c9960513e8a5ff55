package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.VideoBean;

import java.util.List;

/**
 * PengActivity's row of the user's own intro videos: each shows its cover, and a label for a video
 * under review, rejected or deleted (statuses 3, 2, 9); approved and new videos show none.
 */
final class PengVideoAdapter extends BaseRecyclerAdapter<VideoBean> {
    private final PengActivity activity;

    PengVideoAdapter(PengActivity activity, Context context, List<VideoBean> data, int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, VideoBean videoBean, int position, boolean isScrolling) {
        holder.setImage(R.id.iv, videoBean.getCoverUrl());
        switch (videoBean.getStatus()) {
            case 3:
                holder.setVisible(R.id.statu, true);
                holder.setText2(R.id.statu, activity.getString(R.string.publishav_code));
                break;
            case 2:
                holder.setVisible(R.id.statu, true);
                holder.setText2(R.id.statu, activity.getString(R.string.album_auth_reject));
                break;
            case 9:
                holder.setVisible(R.id.statu, true);
                holder.setText2(R.id.statu, activity.getString(R.string.album_auth_delete));
                break;
            default:
                holder.setVisible(R.id.statu, false);
                break;
        }
    }
}
