// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's blacklist, kept in LocalNetwork. A blacklisted user's C2C messages to this
 * user fail with 20007.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> callback) {
        String user = LocalNetwork.getSignedInUser();
        if (user == null) {
            LocalNetwork.fail(callback, 6014, "not logged in");
            return;
        }
        List<TIMFriend> friends = new ArrayList<>();
        for (String id : LocalNetwork.getBlackList(user)) {
            friends.add(new TIMFriend(id));
        }
        LocalNetwork.post(() -> {
            if (callback != null) {
                callback.onSuccess(friends);
            }
        });
    }

    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callback) {
        change(identifiers, callback, true);
    }

    public void deleteBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callback) {
        change(identifiers, callback, false);
    }

    private static void change(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callback, boolean add) {
        String user = LocalNetwork.getSignedInUser();
        if (user == null) {
            LocalNetwork.fail(callback, 6014, "not logged in");
            return;
        }
        if (identifiers == null || identifiers.isEmpty()) {
            LocalNetwork.fail(callback, 6017, "invalid parameters");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : identifiers) {
            if (id == null || id.isEmpty() || id.equals(user)) {
                results.add(new TIMFriendResult(id, 30001));
            } else if (add) {
                LocalNetwork.addToBlackList(user, id);
                results.add(new TIMFriendResult(id, 0));
            } else if (LocalNetwork.removeFromBlackList(user, id)) {
                results.add(new TIMFriendResult(id, 0));
            } else {
                results.add(new TIMFriendResult(id, 30001));
            }
        }
        LocalNetwork.post(() -> {
            if (callback != null) {
                callback.onSuccess(results);
            }
        });
    }
}
