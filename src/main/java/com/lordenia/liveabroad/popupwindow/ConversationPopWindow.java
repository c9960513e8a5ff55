/*
 * Popup that lists chat conversations in a vertical RecyclerView with dividers, sized to its
 * content's width and a fixed height. The conversations list is given to MessageListAdapter at
 * construction. addConversation goes through the adapter, and removeConversation looks up a
 * position in that list and asks the adapter to remove it. Tapping a row opens ChatActivity as a
 * one-to-one chat with that peer and dismisses the popup. The context passed in must be a
 * FragmentActivity because the click handler casts it to one.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.adapter.MessageListAdapter;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public final class ConversationPopWindow extends PopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private MessageListAdapter messageAdapter;
    private List<ConversationItem> conversations;
    private View anchorView;

    public ConversationPopWindow(Context context, View anchorView) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        conversations = new ArrayList<>();

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.popwindow_conversation, null);

        recyclerView = contentView.findViewById(R.id.rvConversation);
        // With no item animator, rows appear and disappear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        DividerItemDecoration decoration = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(this.context.getResources().getDrawable(R.drawable.dividier));
        recyclerView.addItemDecoration(decoration);
        messageAdapter = new MessageListAdapter(this.context, conversations);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnConversationClickListener(this::onConversationClick);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(CommonUtils.dpToPx(context, 300));
        // 设置弹出窗体可点击
        setBackgroundDrawable(new ColorDrawable(0));
        // Being focusable lets the popup take key input, so the back key can close it.
        setFocusable(true);
    }

    public final void addConversation(ConversationItem conversation) {
        if (messageAdapter != null) {
            messageAdapter.addData(conversation);
        }
    }

    /**
     * The last matching index wins: if the item equals entries 1 and 3, position 3 is removed.
     */
    public final void removeConversation(ConversationItem conversation) {
        if (messageAdapter != null) {
            int position = 0;
            for (int i = 0; i < conversations.size(); ++i) {
                if (conversations.get(i).equals(conversation)) {
                    position = i;
                }
            }
            messageAdapter.remove(position);
        }
    }

    public final List<ConversationItem> getConversations() {
        return conversations;
    }

    /**
     * Passes the peer's name, nickname, head URL and auth to ChatActivity. FLAG_ACTIVITY_CLEAR_TOP
     * reuses a ChatActivity already in the task and clears whatever sits above it. Request code 1
     * identifies the result in the calling activity.
     */
    private void onConversationClick(ViewHolder viewHolder, ConversationItem item, int position) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", TIMConversationType.C2C);
        intent.putExtra("userName", item.getPeer());
        intent.putExtra("userNick", item.getNick());
        intent.putExtra("userHeadUrl", item.getHeadUrl());
        intent.putExtra("userAuth", item.getAuth());
        ((FragmentActivity) context).startActivityForResult(intent, 1);

        dismiss();
    }

    public final void showAtAnchor() {
        // The anchor's X and Y are relative to its parent, and they are used here as offsets from
        // the window's top-end corner, not as the anchor's screen position.
        showAtLocation(anchorView, Gravity.TOP | Gravity.END, (int) anchorView.getX(), (int) anchorView.getY());
    }

}
