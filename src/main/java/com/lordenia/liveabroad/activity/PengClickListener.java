/*
 * Opens one of two video screens from MainActivity, chosen from the stored peng mode and
 * ChecksumTable's status check.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

final class PengClickListener implements View.OnClickListener {
    private MainActivity activity;

    PengClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppStatus.getInstance();
        // PengActivity opens only when the mode is 0 and the status does not match; for example,
        // mode 0 with a matched status, or any nonzero mode, opens MainPengActivity.
        if (AppStatus.getDataManager().getPengMode() == 0 && !ChecksumTable.isStatusMatched())
            activity.startActivity(new Intent(activity, PengActivity.class));
        else
            activity.startActivity(new Intent(activity, MainPengActivity.class));
    }
}
