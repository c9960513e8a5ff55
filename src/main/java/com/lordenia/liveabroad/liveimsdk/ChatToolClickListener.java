/*
 * Handles taps on the chat toolbar. The gift tag calls removeMessage(3). The video tag checks the
 * price and that no live host or guest screen is open, then sets callMode to 2 and starts the call
 * or asks for permissions first.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.os.Build;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;

final class ChatToolClickListener implements ChatToolListener {

    private ChatActivity activity;

    ChatToolClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToolClick(int resId) {
        if (resId == R.id.tvGiftTag) {
            activity.removeMessage(3);
        } else if (resId == R.id.tvVideoTag) {
            // A negative videoPrice blocks the call with a toast before anything else is checked.
            if (activity.videoPrice < 0) {
                ChatActivity.showToast(activity, activity.getString(R.string.excharge_activity_erro));
                return;
            }
            // A video call cannot start while a live host or guest screen is open
            if (AppStatus.getActivityByName("QavHostActivity") == null
                    && AppStatus.getActivityByName("QavGuestActivity") == null) {
                activity.callMode = 2;
                // From Android 6.0, camera and microphone are runtime permissions and must be
                // requested. Earlier versions grant them at install, so the call can start at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
                } else {
                    activity.startCallIfPermitted();
                }
            } else {
                ChatActivity.showToast(activity, activity.getString(R.string.live_cannot_video_audio_chat));
            }
        }
    }
}
