/*
 * Click handler that closes the ExtensionActivity it was built with by calling finish().
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ExtensionBackListener implements View.OnClickListener {
    private ExtensionActivity activity;

    ExtensionBackListener(ExtensionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
