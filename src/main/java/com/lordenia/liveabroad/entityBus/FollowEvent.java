/*
 * Immutable pair of a follow flag and a user id, both fixed by the constructor.
 */
package com.lordenia.liveabroad.entityBus;

public class FollowEvent {

    private boolean follow;
    private int userId;

    public FollowEvent(boolean follow, int userId) {
        this.follow = follow;
        this.userId = userId;
    }
    public int getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }
}
