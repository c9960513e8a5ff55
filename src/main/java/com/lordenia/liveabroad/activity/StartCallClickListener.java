/*
 * Dialog button handler that starts a call from MainPengActivity using the TRTC parameters
 * captured at construction.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;

final class StartCallClickListener implements DialogInterface.OnClickListener {
    private MainPengActivity activity;
    private TRTCParam param;

    StartCallClickListener(MainPengActivity activity, TRTCParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // callType is read from the activity at click time rather than stored in the listener.
        CallV2Activity.startCall(this.activity, this.activity.callType, this.param);
    }
}
