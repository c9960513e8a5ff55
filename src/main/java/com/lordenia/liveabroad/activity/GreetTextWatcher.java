/*
 * Text watcher for the greeting input that keeps a character counter up to date. Only the
 * after-change callback does any work.
 */
package com.lordenia.liveabroad.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GreetTextWatcher implements TextWatcher {
    private GreetActivity activity;

    GreetTextWatcher(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // After each edit the counter shows the current length over the activity's maxLength, so
        // 12 characters with maxLength 50 reads "12/50".
        activity.tipsText.setText(s.length() + "/" + activity.maxLength);
    }
}
