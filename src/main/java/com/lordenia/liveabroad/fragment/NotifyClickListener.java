package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

/**
 * OK on a warning popup addressed to the viewer: the dialog closes and the viewer stays in the
 * room.
 */
final class NotifyClickListener implements DialogInterface.OnClickListener {

    private MainFragment fragment;

    NotifyClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
