/*
 * Callback receiving the UserComparable whose icon was tapped.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.UserComparable;

public interface UserClickListener {
    void onUserClick(UserComparable user);
}
