/*
 * Callbacks a trends item raises for taps on its parts, passing the post, user ids, comment ids or
 * a nickname.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.DynamicBean;

public interface TrendsActionListener {
    void onZanClick(DynamicBean dynamicBean);

    void onAvatarClick(int userId);

    void onCommentClick(int parentId, int commentId);

    void onMessageClick(int commentId, int userId, String nick);

    void getData();
}
