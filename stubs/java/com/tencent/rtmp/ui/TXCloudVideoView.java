// Stand-in for the Tencent LiteAV SDK (TRTC 6.x, com.tencent.rtmp.ui.TXCloudVideoView): the real view
// hosts the SDK's native video renderer. This one is a plain container with no renderer: it keeps
// the user id whose picture it is meant to show, and TRTCCloud records which stream it is bound to.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a local preview or a remote user's video is drawn. */
public class TXCloudVideoView extends FrameLayout {
    private String userId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The user whose video this view shows; null when the view is free. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
