/*
 * Wraps one Tencent IM TIMMessage for a feedback chat list, adding parsed content, a local image
 * path and a show-timestamp flag. Each query on the wrapped message first checks it for null and
 * falls back to 0 or false.
 */
package com.lordenia.liveabroad.entity;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * Feedback的Message实体
 */
public class FeedbackMessage {

    private FeedBackContent content;
    private TIMMessage message;
    private String imagePath;
    private boolean showTime;

    public FeedBackContent getContent() {
        return content;
    }

    public void setContent(FeedBackContent content) {
        this.content = content;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getMsgId() {
        if (message == null)
            return 0;
        return message.getMsgUniqueId();
    }

    public boolean isSelf() {
        if (message == null)
            return false;
        return message.isSelf();
    }

    /**
     * This overloads rather than overrides Object.equals, so collections still compare by
     * identity. Two wrappers match only when both hold messages with the same unique id.
     */
    public boolean equals(FeedbackMessage message) {
        return this.message != null && message.getMessage() != null && this.message.getMsgUniqueId() == message.getMessage().getMsgUniqueId();
    }

    public boolean isShowTime() {
        return showTime;
    }

    /**
     * setMessage must be called first. Example: a gap of 300 between this message's timestamp and
     * the previous one hides the time, while 301 shows it. With no previous message the time is
     * always shown.
     */
    public void setShowTime(TIMMessage timMessage) {
        if (timMessage == null) {
            showTime = true;
            return;
        }
        long time = message.timestamp() - timMessage.timestamp();
        showTime = !(time <= 300);
    }
    public boolean sendSuccess() {
        if (message == null)
            return false;
        return message.status() == TIMMessageStatus.SendSucc;
    }
    public boolean sendFail() {
        if (message == null)
            return false;
        return message.status() == TIMMessageStatus.SendFail;
    }
}
