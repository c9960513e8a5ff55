/*
 * Handles taps in the conversation list in two ways, chosen by the fragment's edit mode. In edit
 * mode 1 a tap toggles the item's selection flag. Otherwise it opens a one-to-one chat and passes
 * the peer's name, nickname, avatar and auth value.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;
import com.tencent.imsdk.TIMConversationType;

/**
 * Description: 会话列表的点击事件处理
 */
final class ConversationClickListener implements BaseAdapter.OnItemClickListener {

    private MainMessageFragment fragment;

    ConversationClickListener(MainMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ViewHolder holder, Object item, int position) {
        ConversationItem conversation = (ConversationItem) item;
        // In edit mode the flag is flipped and the whole list is redrawn. onVisible is then called
        // so the fragment can react to the new selection.
        if (fragment.editMode == 1) {
            conversation.setEnabled(!conversation.isEnabled());
            fragment.adapter.notifyDataSetChanged();
            fragment.onVisible();
        } else {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            // If a chat activity is already in the task, CLEAR_TOP finishes the activities above
            // it instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("chatType", TIMConversationType.C2C);
            intent.putExtra("userName", conversation.getPeer());
            intent.putExtra("userNick", conversation.getNick());
            intent.putExtra("userHeadUrl", conversation.getHeadUrl());
            intent.putExtra("userAuth", conversation.getAuth());
            // Request code 1 routes the chat's result back to this fragment's onActivityResult.
            fragment.startActivityForResult(intent, 1);
        }
    }
}
