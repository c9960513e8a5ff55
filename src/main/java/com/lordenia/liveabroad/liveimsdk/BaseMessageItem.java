/*
 * Base for one chat message row in a list. updateTime decides whether a time header is shown.
 * bindView then lays out the shared parts of the row (time, subtitle, avatar, sender name) on
 * either the left or the right side and returns the bubble container that a subclass render fills.
 * updateStatus reflects sending progress, and subclasses must set message before any of these run.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

public abstract class BaseMessageItem {
    private String subtitleText;
    private boolean showTime;
    TIMMessage message;
    private String typeName;

    public final TIMMessage getMessage() {
        return this.message;
    }  // 获取消息实例

    public BaseMessageItem() {
        this.typeName = "Message";
    }

    /**
     * Own messages use the right panel with the current user's avatar. Others use the left panel,
     * and in group conversations they also show the nickname parsed from the message's custom
     * data.
     */
    public final RelativeLayout bindView(MessageViewHolder viewHolder) {

        viewHolder.leftAvatar.setOnClickListener(new ProfileClickListener(this,viewHolder));
        viewHolder.systemMessageText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessageText.setText(Filter.formatTime(this.message.timestamp()));

        if (subtitleText == null || subtitleText.equals("")) {
            viewHolder.rightDesc.setVisibility(View.GONE);
        } else {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(this.subtitleText);
        }

        if (this.message.isSelf()) {
            GlideUtils.loadPlaceholderImage(viewHolder.rightAvatar.getContext(),
            AppStatus.getInstance().getDataManager().getAvatar(),
                    viewHolder.rightAvatar);
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        }else
        {
            ImCustomMessage imMessage = new ImCustomMessage(this.message);
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            if (this.message.getConversation().getType() == TIMConversationType.Group) {
                viewHolder.senderName.setVisibility(View.VISIBLE);
                viewHolder.senderName.setText(imMessage.getNickFrom());
            } else {
                viewHolder.senderName.setVisibility(View.GONE);
            }
            return viewHolder.leftMessage;
        }
    }

    public final void updateStatus(MessageViewHolder viewHolder) {
        // Statuses other than these three leave the error icon and the progress bar as they were.
        switch (this.message.status()) {
            case Sending: {
                viewHolder.sendErrorIcon.setVisibility(View.GONE);
                viewHolder.sendingBar.setVisibility(View.VISIBLE);
                return;
            }
            case SendSucc: {
                viewHolder.sendErrorIcon.setVisibility(View.GONE);
                viewHolder.sendingBar.setVisibility(View.GONE);
                return;
            }
            case SendFail: {
                viewHolder.sendErrorIcon.setVisibility(View.VISIBLE);
                viewHolder.sendingBar.setVisibility(View.GONE);
                viewHolder.leftPanel.setVisibility(View.GONE);
                return;
            }
        }

    }

    public final void updateTime(TIMMessage nextmessage) {
        if (nextmessage == null) {
            this.showTime = true;
            return;
        }
        // The header shows when this message's timestamp exceeds the given one by more than 300,
        // e.g. 1000 against 650 gives 350 and shows it, while 1000 against 800 gives 200 and hides
        // it; a null neighbour always shows it.
        this.showTime = this.message.timestamp() - nextmessage.timestamp() > 300;
    }

    /**
     * Each call goes through bindView, so clearing also rebinds the whole row before the bubble's
     * children and click listener are dropped for reuse.
     */
    protected final void clearView(MessageViewHolder viewHolder) {
            this.bindView(viewHolder).removeAllViews();
            this.bindView(viewHolder).setOnClickListener(null);
    }

    public abstract void render(MessageViewHolder viewHolder, Context context);

    public final void setSubtitle(String string) {
        this.subtitleText = string;
    }
}
