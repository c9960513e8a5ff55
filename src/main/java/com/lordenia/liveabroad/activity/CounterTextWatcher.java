/*
 * Keeps the activity's tips label in "typed/maximum" form while the user edits, recomputing it
 * after every change.
 */
package com.lordenia.liveabroad.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

final class CounterTextWatcher implements TextWatcher {
    private AutoReplayActivity activity;

    CounterTextWatcher(AutoReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, so s already holds the final text; 12 characters with a maxLength
        // of 200 shows "12/200".
        activity.tipsText.setText(s.length() + "/" + activity.maxLength);
    }
}
