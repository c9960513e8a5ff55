package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.Userinfo;

import java.util.List;

/**
 * The row of a user's videos on their profile page: each item shows the video's cover; a tap is
 * reported through the adapter's click listener.
 */
final class PersonHomeVideoAdapter extends BaseRecyclerAdapter<Userinfo.VideoBean> {

    private final PersonHomeActivity activity;

    PersonHomeVideoAdapter(Context context, PersonHomeActivity activity, List<Userinfo.VideoBean> data, int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Userinfo.VideoBean item, int position, boolean isScrolling) {
        if (holder.getView(R.id.video) != null) {
            holder.setVideoCover(R.id.video, item.getCoverUrl(), 0, 0);
        }
    }
}
