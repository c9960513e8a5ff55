/*
 * Dialog confirm handler that starts a call screen from the fragment's activity with the
 * parameters fixed when the listener was built.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private MainPengFragment fragment;

    private TRTCParam param;

    ConfirmClickListener(MainPengFragment fragment, TRTCParam param) {
        this.fragment = fragment;
        this.param = param;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // callType is read when the button is pressed, not at construction, so a later change on
        // the fragment still applies.
        CallV2Activity.startCall(fragment.getActivity(), fragment.callType, param);
    }
}
