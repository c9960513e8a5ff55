/*
 * Opens PersonHomeActivity for a message's sender when the left avatar is tapped, and
 * BaseMessageItem attaches one to each bound row. The sender string is passed through
 * ChecksumTable.toIntOrZero and sent as the "id" extra, and the avatar view's context starts the
 * activity.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

// ProfileClickListener就是一个点击监听器
final class ProfileClickListener implements View.OnClickListener {

    private MessageViewHolder holder;
    private BaseMessageItem item;
    ProfileClickListener(BaseMessageItem item,MessageViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    // onClick方法跳转到发送者的PersonHomeActivity
    public final void onClick(View view) {
        holder.leftAvatar.getContext().startActivity(new Intent(holder.leftAvatar.getContext(), PersonHomeActivity.class)
                .putExtra("id", ChecksumTable.toIntOrZero(item.getMessage().getSender())));
    }
}
