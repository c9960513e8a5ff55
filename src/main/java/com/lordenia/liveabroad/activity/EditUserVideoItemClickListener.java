/*
 * Handles taps on a video in EditUserActivity. Depending on its status it ignores the tap, warns
 * the user, or opens PublishAvActivity to edit that video.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.OnItemClickListener;
import com.lordenia.liveabroad.entity.VideoBean;

final class EditUserVideoItemClickListener implements OnItemClickListener {
    private EditUserActivity activity;

    EditUserVideoItemClickListener(EditUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position, Object object) {
        VideoBean videoBean = (VideoBean) object;
        // Status 0 taps are ignored without feedback; status 3 shows the av_edit_erro toast and
        // stops.
        if (videoBean.getStatus() == 0) return;
        if (videoBean.getStatus() == 3) {
            EditUserActivity.showToast(activity.getString(R.string.av_edit_erro));
            return;
        }
        // The activity's shared uploadLimit is changed to carry this video's id, then sent as
        // extra "mUploadLimit". The request code 2 lets onActivityResult recognize the return.
        activity.uploadLimit.setVideoId(videoBean.getVideoId());
        activity.startActivityForResult(new Intent(activity, PublishAvActivity.class)
                .putExtra("mUploadLimit", activity.uploadLimit), 2);
    }
}
