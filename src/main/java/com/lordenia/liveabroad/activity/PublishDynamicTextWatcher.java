package com.lordenia.liveabroad.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the character counter of the post text in step, e.g. "12/50"; text beyond
 * maxTextLength is cut back to it.
 */
final class PublishDynamicTextWatcher implements TextWatcher {
    private PublishDynamicActivity activity;

    PublishDynamicTextWatcher(PublishDynamicActivity activity) {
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
        if (s.length() > activity.maxTextLength) {
            s.delete(activity.maxTextLength, s.length());
            return;
        }
        activity.tipsText.setText(s.length() + "/" + activity.maxTextLength);
    }
}
