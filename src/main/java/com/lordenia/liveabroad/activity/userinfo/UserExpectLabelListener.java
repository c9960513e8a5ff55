/*
 * Toggles an expectation label in UserExpectActivity, mirrors the toggle in the expectEdit text
 * and then redraws the label adapter.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.adapter.WealthSelectListener;

final class UserExpectLabelListener implements WealthSelectListener {

    private UserExpectActivity expectActivity;

    UserExpectLabelListener(UserExpectActivity expectActivity) {
        this.expectActivity = expectActivity;
    }

    @Override
    public final void onWealthClick(int selectIndex) {
        // Selecting appends a space plus the label text; deselecting removes every occurrence of
        // that space-prefixed text from the field.
        if (!expectActivity.labels.get(selectIndex).isSelect()) {
            expectActivity.expectEdit.setText(expectActivity.expectEdit.getText().toString()
                    + " " + expectActivity.labels.get(selectIndex).getLebel());
        } else {
            expectActivity.expectEdit.setText(expectActivity.expectEdit.getText().toString()
                    .replace(" " + expectActivity.labels.get(selectIndex).getLebel(), ""));
        }
        // Puts the cursor back at the end after the text is rewritten.
        expectActivity.expectEdit.setSelection(expectActivity.expectEdit.getText().toString().length());
        // The flag flips only after the text edit, because the branch above reads the old state.
        expectActivity.labels.get(selectIndex).setSelect(!expectActivity.labels.get(selectIndex).isSelect());
        expectActivity.adapter.notifyDataSetChanged();
    }
}
