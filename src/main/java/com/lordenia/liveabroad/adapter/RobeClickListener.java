/*
 * Callbacks for a RobeUser item: one receives the user, the other an int.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.RobeUser;

public interface RobeClickListener {
    void onRobeUserClick(RobeUser user);
    void onPositionClick(int position);
}
