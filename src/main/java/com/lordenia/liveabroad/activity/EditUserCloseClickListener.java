/*
 * Plain click listener that closes EditUserActivity by calling finish() on it.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class EditUserCloseClickListener implements View.OnClickListener {
    private EditUserActivity activity;

    EditUserCloseClickListener(EditUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
