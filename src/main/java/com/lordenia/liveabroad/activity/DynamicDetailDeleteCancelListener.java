/*
 * Cancel-button listener for the comment deletion dialog; it holds the comment callback but
 * changes nothing when pressed.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class DynamicDetailDeleteCancelListener implements DialogInterface.OnClickListener {
    private DynamicDetailCommentCallback owner;

    DynamicDetailDeleteCancelListener(DynamicDetailCommentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
