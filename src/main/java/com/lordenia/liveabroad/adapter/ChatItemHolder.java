/*
 * Plain holder for the views of one chat row. ChatRoomAdapter fills it once per inflated row and
 * stores it as the row's tag.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChatItemHolder {
    public LinearLayout chatRoomLayout;
    public TextView content;
    public ImageView giftImage;
    public TextView giftNum;
    public ImageView vipIcon;
    public TextView goldLevel;
    public TextView diamondLevel;
}
