package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomInfo;

import java.util.Random;

/**
 * Lets the virtual viewers from the 6014 reply enter one at a time: the next one is announced to
 * the room (message type 8) and shown on the host's own screen, then the following one is
 * scheduled after a random 0..59 s, until the list is used up.
 */
final class VirtualUserTask implements Runnable {

    private QavHostActivity activity;

    VirtualUserTask(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.virtualUsers == null || activity.virtualUsers.isEmpty()) {
            return;
        }
        LiveRoomInfo.virtualUserList user = activity.virtualUsers.remove(0);
        QavHostActivity.sendVirtualUserEnter(activity, user);
        // The sender does not receive its own group message, so the entry is shown here too.
        ImLvbItem item = new ImLvbItem();
        item.setGroup_custom_type(8);
        item.setCustom_virtual_userid(user.getUserId());
        item.setCustom_virtual_headimg(user.getHeadImg());
        item.setCustom_virtual_usernick(user.getNick());
        activity.onLvbItem(item, 8);
        if (!activity.virtualUsers.isEmpty()) {
            if (activity.random == null) {
                activity.random = new Random();
            }
            activity.virtualUserHandler.postDelayed(this, activity.random.nextInt(60) * 1000L);
        }
    }
}
