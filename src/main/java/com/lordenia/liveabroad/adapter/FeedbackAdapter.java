/*
 * Renders a feedback conversation as chat bubbles. Messages the current user sent go in the right
 * panel with a send-status area; others go in the left panel with the avatar and nickname cached
 * in the constructor. Each bubble shows either text or an image, depending on whether the content
 * carries an image URL. Taps on either image view are registered as child clicks for the host to
 * handle.
 */
package com.lordenia.liveabroad.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.liveimsdk.Filter;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.io.File;
import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter {
    private String selfUserId;
    private String peerAvatar;
    private String peerNick;

    public FeedbackAdapter(@Nullable List data) {
        super(R.layout.feedback_item, data);
        // These values are read once here, so later changes in the token store appear only in a
        // newly created adapter.
        selfUserId = String.valueOf(AppStatus.getInstance().getDeviceTokenStore().getUserId());
        peerAvatar = AppStatus.getInstance().getDeviceTokenStore().getHeadImg();
        peerNick = AppStatus.getInstance().getDeviceTokenStore().getNick();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        FeedbackMessage message = (FeedbackMessage) item;
        // BaseViewHolder.setGone shows the view when passed true and hides it otherwise, so the
        // time header appears only for flagged messages; its text is still set on every bind.
        holder.setGone(R.id.systemMessage, message.isShowTime());

        String time = Filter.formatTime(message.getMessage().timestamp());
        holder.setText(R.id.systemMessage, time);

        if (message.isSelf()) {
            holder.setGone(R.id.leftPanel, false);
            holder.setGone(R.id.rightPanel, true);
            GlideUtils.loadPlaceholderImage(mContext, AppStatus.getInstance().getDataManager().getHeadImg(), (ImageView) holder.getView(R.id.rightAvatar));
            // No image URL means a text bubble: text shown, image hidden.
            if (TextUtils.isEmpty(message.getContent().getImage())) {
                holder.setGone(R.id.rightText, true);
                holder.setGone(R.id.rightImage, false);
                holder.setText(R.id.rightText, message.getContent().getContent());
            } else {
                holder.setGone(R.id.rightText, false);
                holder.setGone(R.id.rightImage, true);
                // A local image path, when present, is used before the remote URL for the sender's
                // own image.
                if (TextUtils.isEmpty(message.getImagePath())) {
                    GlideUtils.loadImage(mContext, message.getContent().getImage(), (ImageView) holder.getView(R.id.rightImage));
                } else {
                    GlideUtils.loadFileNoCache(mContext, new File(message.getImagePath()), (ImageView) holder.getView(R.id.rightImage));
                }
            }
            // Three states: on success the whole status area is hidden; on failure the error mark
            // shows and the in-progress view is hidden; anything else counts as still sending and
            // shows the in-progress view without the error.
            if (message.sendSuccess()) {
                holder.setGone(R.id.sendStatus, false);
            } else if (message.sendFail()) {
                holder.setGone(R.id.sendStatus, true);
                holder.setGone(R.id.sending, false);
                holder.setGone(R.id.sendError, true);
            } else { //发送中
                holder.setGone(R.id.sendStatus, true);
                holder.setGone(R.id.sending, true);
                holder.setGone(R.id.sendError, false);
            }
        } else {
            holder.setGone(R.id.leftPanel, true);
            holder.setGone(R.id.rightPanel, false);
            // The left side always uses the avatar and nickname cached at construction, not data
            // from the message.
            GlideUtils.loadPlaceholderImage(mContext, peerAvatar, (ImageView) holder.getView(R.id.leftAvatar));
            holder.setText(R.id.sender, peerNick);
            if (TextUtils.isEmpty(message.getContent().getImage())) {
                holder.setGone(R.id.leftText, true);
                holder.setGone(R.id.leftImage, false);
                holder.setText(R.id.leftText, message.getContent().getContent());
            } else {
                holder.setGone(R.id.leftText, false);
                holder.setGone(R.id.leftImage, true);
                GlideUtils.loadImage(mContext, message.getContent().getImage(), (ImageView) holder.getView(R.id.leftImage));
            }
        }

        // Both image ids are registered on every bind, whichever side is visible, so the host's
        // child-click handler must check which one fired.
        holder.addOnClickListener(R.id.leftImage);
        holder.addOnClickListener(R.id.rightImage);
    }
}
