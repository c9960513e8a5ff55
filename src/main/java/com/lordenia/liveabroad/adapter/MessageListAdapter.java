package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.CommonBaseAdapter;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 聊天列表Adapter
 */
public class MessageListAdapter extends CommonBaseAdapter<ConversationItem> {
    /**
     * Mode 1 shows a select button on each row; any other value hides it. setMode redraws every
     * row.
     */
    private int mode = 0;

    public MessageListAdapter(Context context, List<ConversationItem> datas) {
        super(context, datas, false);
    }

    public final void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_msg_record;
    }

    @Override
    protected final void convert(ViewHolder holder, Object bean, int position) {
        ConversationItem item = (ConversationItem) bean;
        // 用户头像
        GlideUtils.loadPlaceholderImage(mContext, item.getHeadUrl(), (ImageView) holder.getView(R.id.roundimg));
        // 昵称
        holder.setText(R.id.nickname, ChecksumTable.ellipsize(item.getNick(), 6));
        // 最后一条消息摘要
        holder.setText(R.id.content, item.getLastMessage());
        // 消息时间
        holder.setText(R.id.time, new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.getTimestamp() * 1000L)));

        if (mode == 1) {
            holder.setVisibility(R.id.selectBtn, View.VISIBLE);
            // isEnabled picks the selected icon over the unselected one.
            if (item.isEnabled()) {
                holder.setImageResource(R.id.selectBtn, R.drawable.select_btn);
            } else {
                holder.setImageResource(R.id.selectBtn, R.drawable.unselect_btn);
            }

        } else {
            holder.setVisibility(R.id.selectBtn, View.GONE);
        }

        if (item.getAuth() == 1) {
            // 认证
            holder.setVisibility(R.id.auth, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.auth, View.GONE);
        }
        // 未读红点
        if (item.getConversation().getUnreadMessageNum() > 0) {
            holder.setVisibility(R.id.unread, View.VISIBLE);
            if(item.getConversation().getUnreadMessageNum()>99){
                holder.setText(R.id.unread, "99+");
            }else {
                holder.setText(R.id.unread, item.getConversation().getUnreadMessageNum() + "");
            }

        } else {
            holder.setVisibility(R.id.unread, View.GONE);

        }

    }
    /**
     * DiffUtil callback that matches conversations by peer. Both lists stay null until assigned.
     */
    public static class ConversationDiffCallback extends DiffUtil.Callback{


        private List<ConversationItem> oldList = null;
        private List<ConversationItem>  newList = null;


        /**
         * List中的数据量
         */
        @Override
        public int getOldListSize() {
            return oldList.size();
        }
        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            //判断是否 item代表同一个对象
            ConversationItem oldItem=oldList.get(oldItemPosition);
            ConversationItem newItem=newList.get(newItemPosition);


            // Since these never match, DiffUtil treats the pair as a removal plus an insertion
            // rather than an in-place change.
            if(oldItem.getAuth()==0 || newItem.getAuth() ==0 || oldItem.getNick() == null || newItem.getNick() == null){
                // 认证为0或昵称为空时判断为不相同
                return  false;
            }
            return oldItem.getPeer().equals(newItem.getPeer());
        }
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // A new last message or unread count with an unchanged timestamp does not count as a
            // content change, so the row is not rebound.
            ConversationItem oldItem=oldList.get(oldItemPosition);
            ConversationItem newItem=newList.get(newItemPosition);
            // areItemsTheSame返回true才会调用到这里，这里只比较时间字段
            return  oldItem.getTimestamp() == newItem.getTimestamp();
        }
    }
}
