/*
 * Routes actions from the comment list of DynamicDetailActivity back into the activity: likes,
 * avatar taps, reply targets, comment deletion and reply reset. The activity field is
 * package-visible so that DynamicDetailDeleteConfirmListener can pass it to deleteComment.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.TrendsActionListener;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.DynamicBean;

final class DynamicDetailCommentCallback implements TrendsActionListener {
    final DynamicDetailActivity activity;

    DynamicDetailCommentCallback(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZanClick(DynamicBean item) {
        // The item id is stored in dialogType first, so it is already set when requestTopPrices is
        // called.
        activity.dialogType = item.getId();
        DynamicDetailActivity.requestTopPrices(activity);
    }

    @Override
    public void onAvatarClick(int userId) {
        // Opens PersonHomeActivity with the user id under the extra key "id".
        activity.startActivity(new Intent(activity, PersonHomeActivity.class).putExtra("id", userId));
    }

    @Override
    public void onMessageClick(int commentId, int userId, String userName) {
        // All three reply-target fields are set before updateReplyHint runs, so the hint is
        // refreshed with the full target.
        activity.targetCommentId = commentId;
        activity.targetUserNick = userName;
        activity.targetUserId = userId;
        activity.updateReplyHint();
    }

    @Override
    public void onCommentClick(int firstIndex, int secondIndex) {
        // Deletion needs confirmation first; the cancel listener does nothing, and only the
        // confirm listener deletes the comment at firstIndex and secondIndex.
        new NotifyDialog().showWithButtons(
                "", activity.getString(R.string.confirm_del_comments),
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok),
                activity.getSupportFragmentManager(),
                new DynamicDetailDeleteCancelListener(this),
                new DynamicDetailDeleteConfirmListener(this, firstIndex, secondIndex));
    }

    @Override
    public void getData() {
        // getData resets the activity's reply state through resetReply.
        activity.resetReply();
    }
}
