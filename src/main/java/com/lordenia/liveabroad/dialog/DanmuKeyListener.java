/*
 * Logs the characters of each key event in the input field and returns false, so the key still
 * reaches the field unchanged.
 */
package com.lordenia.liveabroad.dialog;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class DanmuKeyListener implements View.OnKeyListener {
    private DanmuInputDialog dialog;

    DanmuKeyListener(DanmuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        Log.d("My test", "onKey " + keyEvent.getCharacters());
        return false;
    }
}
