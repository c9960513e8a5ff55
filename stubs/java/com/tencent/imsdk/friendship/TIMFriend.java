// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk.friendship;

import java.io.Serializable;

/** A user on a friend or black list. */
public class TIMFriend implements Serializable {
    /**
     * Holds only the id; the SDK's friend also has remark and profile.
     */
    private String identifier = "";

    public TIMFriend() {
    }

    /** Stand-in only: made by TIMFriendshipManager. */
    public TIMFriend(String identifier) {
        this.identifier = identifier == null ? "" : identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return "TIMFriend{identifier=" + identifier + "}";
    }
}
