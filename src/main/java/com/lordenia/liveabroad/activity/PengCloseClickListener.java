package com.lordenia.liveabroad.activity;

import android.view.View;

/** The title bar's back button of PengActivity: closes the screen. */
final class PengCloseClickListener implements View.OnClickListener {
    private final PengActivity activity;

    PengCloseClickListener(PengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
