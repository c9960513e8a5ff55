/*
 * Adapter for the photo grid of EditUserActivity, inflating rows from activity_peng_video_item.
 * Each row loads the photo from its URL and shows or hides a status label based on the photo's
 * review status.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.PhotoBean;

import java.util.List;

final class EditUserPhotoAdapter extends BaseRecyclerAdapter {
    private EditUserActivity activity;

    EditUserPhotoAdapter(EditUserActivity activity, Context context, List datas, int layoutId) {
        super(context, null, R.layout.activity_peng_video_item);
        this.activity = activity;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        // Items must be PhotoBean, or the cast throws.
        PhotoBean photoBean = (PhotoBean) item;
        holder.setImage(R.id.iv, photoBean.getUrl());
        // Statuses 0 and 1 hide the label, 2 shows the reject text and 9 the deleted text. Any
        // other status leaves the label as it was last bound, which can be the label of a recycled
        // row's earlier photo.
        switch (photoBean.getStatus()) {
            case 0:
                holder.setVisible(R.id.statu, false);
                break;
            case 1:
                holder.setVisible(R.id.statu, false);
                break;
            case 2:
                holder.setVisible(R.id.statu, true);
                holder.setText2(R.id.statu, activity.getString(R.string.album_auth_reject));
                break;
            case 9:
                holder.setVisible(R.id.statu, true);
                holder.setText2(R.id.statu, activity.getString(R.string.album_auth_delete));
                break;
        }
    }
}
