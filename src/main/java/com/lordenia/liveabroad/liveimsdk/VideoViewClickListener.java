/*
 * Each clicked view must be a TXCloudVideoView tagged with an Integer position under
 * R.string.str_tag_pos, since both casts and the unboxing assume so. The click is logged with that
 * position and the user ID before the layout is asked to swap.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.view.View;

import com.hktbay.myshow.R;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

// 视频视角点击监听器
final class VideoViewClickListener implements View.OnClickListener {
    private TRTCVideoViewLayout layout;

    VideoViewClickListener(TRTCVideoViewLayout layout) {
        this.layout = layout;
    }

    // 点击有用户的视频视图时，将其与位置0的视图交换
    public void onClick(View view) {
        int mCurrentId = (Integer)view.getTag(R.string.str_tag_pos);
        TXCloudVideoView cloudVideoView = (TXCloudVideoView)view;
        TXLog.i(TRTCVideoViewLayout.TAG, "click on pos: " + mCurrentId + "/userId: " + cloudVideoView.getUserId());
        if (cloudVideoView.getUserId() != null) {
            layout.swapViews(0, mCurrentId);
        }
    }
}
