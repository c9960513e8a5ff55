/*
 * Click handler that closes the GreetActivity it was built with by calling finish().
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GreetBackListener implements View.OnClickListener {
    private GreetActivity activity;

    GreetBackListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
