/*
 * Caches the views of one UserListAdapter row; getView assigns the fields directly after inflating
 * and stores the holder as the row's tag.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UserViewHolder {
    ImageView avatarView;
    TextView nicknameView;
    TextView infoView;
    TextView signView;
    TextView albumNumView;
    TextView videoNumView;
    ImageView vipIcon;
    ImageView authIcon;
    ImageView countryIcon;
    private UserListAdapter adapter;

    UserViewHolder(UserListAdapter adapter) {
        this.adapter = adapter;
    }

}
