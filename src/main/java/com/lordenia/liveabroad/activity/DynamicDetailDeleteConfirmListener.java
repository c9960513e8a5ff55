/*
 * Confirm-button listener for the comment deletion dialog. It keeps the two indexes captured when
 * the dialog opened and deletes that comment from the owner's activity.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class DynamicDetailDeleteConfirmListener implements DialogInterface.OnClickListener {
    private DynamicDetailCommentCallback owner;
    private int firstIndex;
    private int secondIndex;

    DynamicDetailDeleteConfirmListener(DynamicDetailCommentCallback owner, int firstIndex, int secondIndex) {
        this.owner = owner;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indexes date from when the dialog was built, so they must still point to the same
        // comment when this is pressed.
        DynamicDetailActivity.deleteComment(owner.activity, firstIndex, secondIndex);
    }
}
