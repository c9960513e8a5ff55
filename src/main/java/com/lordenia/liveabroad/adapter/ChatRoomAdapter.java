/*
 * Backs a ListView of live-room chat messages. getView reuses rows through a ChatItemHolder kept
 * in each row's tag. Each ImLvbItem's custom message type decides the shown text, its colour and
 * whether a gold or diamond level badge appears. Gift and VIP markers are then added from the
 * item's own fields. The message list is shared with the caller, and the Context is held weakly.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ChatRoomAdapter extends BaseAdapter {

    private int type;
    private boolean flag;
    private List<ImLvbItem> items = null;
    /**
     * The Context is held weakly so the adapter does not keep it alive. getView reads it each time
     * it needs a colour or an image load.
     */
    private WeakReference<Context> contextRef;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so clear() and the caller's own changes act on the same list.
     */
    public ChatRoomAdapter(Context context, List<ImLvbItem> items, int type, boolean mFlag) {
        this.items = items;
        contextRef = new WeakReference<Context>(context);
        this.type = type;
        flag = mFlag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public final void clear() {
        // Empties the shared list in place and refreshes the view. It does nothing when the list
        // is null.
        if (items != null) {
            items.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when there is no list. Otherwise the list's own bounds checks apply.
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatItemHolder chatItemHolder;
        // A new row is inflated and its views are cached in a holder set as the tag. A recycled
        // row gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatroom_item_new, null);
            chatItemHolder = new ChatItemHolder();
            chatItemHolder.content = (TextView) convertView.findViewById(R.id.content);
            chatItemHolder.giftImage = (ImageView) convertView.findViewById(R.id.giftImg);
            chatItemHolder.giftNum = (TextView) convertView.findViewById(R.id.giftNum);
            chatItemHolder.chatRoomLayout = (LinearLayout) convertView.findViewById(R.id.chat_item_room);
            chatItemHolder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_isvip);
            chatItemHolder.goldLevel = (TextView) convertView.findViewById(R.id.tvUserGoldLevel);
            chatItemHolder.diamondLevel = (TextView) convertView.findViewById(R.id.tvUserDiamondLevel);
            convertView.setTag(chatItemHolder);
        } else {
            chatItemHolder = (ChatItemHolder) convertView.getTag();
        }

        ImLvbItem item = items.get(position);
        // Recycled rows may still show the previous item's badges, so both badges are hidden
        // before this item decides.
        chatItemHolder.goldLevel.setVisibility(View.GONE);
        chatItemHolder.diamondLevel.setVisibility(View.GONE);
        chatItemHolder.chatRoomLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);
        // The text colour is reset to white because types 2 and 4 turn it red on a row that may be
        // reused.
        chatItemHolder.content.setTextColor(contextRef.get().getResources().getColor(R.color.white));


        // If the message content is null or empty, the text starts as an empty string, and type 3
        // keeps it that way.
        String temp = "";
        if (!TextUtils.isEmpty(item.getMsgContent())) {
            temp = item.getMsgContent();
        }

        // the message type decides the shown text, its colour and the level badge
        switch (item.getGroup_custom_type()) {
            // Type 1 is a system text with a level badge. A nonzero gold level shows a badge: the
            // diamond badge when isAuth is 1, the wealth badge for any other value. When
            // statusOffline is 2 the text is getSystem_text; any other value gives
            // getSystem_text_en.
            case 1:
                if (item.getGoldLevel() != 0) {
                    if (item.getIsAuth() == 1) {
                        chatItemHolder.goldLevel.setVisibility(View.GONE);
                        chatItemHolder.diamondLevel.setVisibility(View.VISIBLE);
                        LevelBadge.setDiamondLevelBadge(item.getDiamondLevel(), chatItemHolder.diamondLevel);
                    } else {
                        chatItemHolder.goldLevel.setVisibility(View.VISIBLE);
                        chatItemHolder.diamondLevel.setVisibility(View.GONE);
                        LevelBadge.setWealthLevelBadge(item.getGoldLevel(), chatItemHolder.goldLevel);
                    }
                }
                temp = AppStatus.statusOffline == 2 ? item.getSystem_text() : item.getSystem_text_en();
                break;
            // Types 2 and 4 show the system text in red with no badge, picked by the same
            // statusOffline test as type 1.
            case 2:
            case 4:
                chatItemHolder.content.setTextColor(contextRef.get().getResources().getColor(R.color.red));
                temp = AppStatus.statusOffline == 2 ? item.getSystem_text() : item.getSystem_text_en();
                break;
            // Type 3 shows the plain message content with no badge.
            case 3:
                break;
            // Any other type is a user message. It gets the same badge rule as type 1, and its
            // text joins nick and content, so nick Ann and content hi give "Ann : hi".
            default:
                if (item.getGoldLevel() != 0) {
                    if (item.getIsAuth() == 1) {
                        chatItemHolder.goldLevel.setVisibility(View.GONE);
                        chatItemHolder.diamondLevel.setVisibility(View.VISIBLE);
                        LevelBadge.setDiamondLevelBadge(item.getDiamondLevel(), chatItemHolder.diamondLevel);
                    } else {
                        chatItemHolder.goldLevel.setVisibility(View.VISIBLE);
                        chatItemHolder.diamondLevel.setVisibility(View.GONE);
                        LevelBadge.setWealthLevelBadge(item.getGoldLevel(), chatItemHolder.goldLevel);
                    }
                }
                temp = item.getGroup_custom_usernick() + " : " + item.getMsgContent();
                break;

        }

        // A positive gift id shows the gift image and a count such as "* 3". The image URL is
        // trimmed and loaded at 100 by 100 with a placeholder.
        if (item.getGift_custom_id() > 0) {
            chatItemHolder.giftImage.setVisibility(View.VISIBLE);
            chatItemHolder.giftNum.setVisibility(View.VISIBLE);
            chatItemHolder.giftNum.setText("* " + item.getGift_custom_count());
            PicassoUtils.loadSized(contextRef.get(), chatItemHolder.giftImage, item.getGift_custom_image().trim(), R.drawable.chat_input_gift_quick, 100, 100);
        } else {
            chatItemHolder.giftImage.setVisibility(View.GONE);
            chatItemHolder.giftNum.setVisibility(View.GONE);
        }
        chatItemHolder.content.setText(temp);

        // The VIP icon shows only when uservip is exactly 1.
        if (item.getGroup_custom_uservip() == 1) {
            chatItemHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            chatItemHolder.vipIcon.setVisibility(View.GONE);
        }
        return convertView;
    }


}
