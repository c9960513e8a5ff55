/*
 * Holds the views of one chat row. ChatMessageAdapter fills these fields once per inflated row and
 * stores the holder as that row's tag. Each BaseMessageItem then receives the holder in render.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class MessageViewHolder {
    public RelativeLayout leftMessage;
    public RelativeLayout rightMessage;
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public ProgressBar sendingBar;
    public ImageView sendErrorIcon;
    public TextView senderName;
    public TextView rightDesc;
    public TextView systemMessageText;
    public ImageView leftAvatar;
    public ImageView rightAvatar;

    private ChatMessageAdapter adapter;
    public MessageViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
