/*
 * Confirm handler of the delete dialog. It gathers every conversation marked enabled, shows a
 * deleting message, and hands the gathered list to the fragment's removal routine.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 删除会话的弹窗 处理确定的事件
 */
final class DeleteConversationsClickListener implements DialogInterface.OnClickListener {

    private MainMessageFragment fragment;

    DeleteConversationsClickListener(MainMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List<ConversationItem> temp = new ArrayList<>();
        new StringBuilder("会话条数").append(fragment.conversations.size());
        // The walk runs from the end, so temp holds the selected items in reverse order. For
        // example, selected items at 0 and 2 become [item2, item0].
        for (int i = fragment.conversations.size() - 1; i >= 0; i--) {
            if (fragment.conversations.get(i).isEnabled()) {
                temp.add(fragment.conversations.get(i));
            }
        }
        fragment.showMessage(fragment.getString(R.string.deleting));
        // Passing an empty list is possible when nothing is selected; the removal routine then
        // receives no items.
        MainMessageFragment.removeConversations(fragment, temp);
    }
}
