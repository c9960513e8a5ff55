package com.lordenia.liveabroad.liveimsdk;

import android.content.DialogInterface;

import com.lordenia.liveabroad.entity.TRTCParam;

final class CallDialogClickListener implements DialogInterface.OnClickListener {

    private ChatActivity activity;
    private TRTCParam param;

    CallDialogClickListener(ChatActivity activity , TRTCParam param ){
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts the call in the chosen mode (2 video, 1 voice) with the stored param, whichever
        // button fired.
        CallV2Activity.startCall(activity, activity.callMode, param );
    }
}
