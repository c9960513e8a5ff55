// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

/**
 * Group membership of the signed-in user. Groups (live-room chats) are made on the network side:
 * LocalNetwork.createGroup, as the app's server does through Tencent's REST API.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joins the group at once (as for live-room groups); 10010 when there is no such group. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        membership(groupId, callback, true);
    }

    /** Leaves the group; 10010 when there is no such group, 10007 when not a member. */
    public void quitGroup(String groupId, TIMCallBack callback) {
        membership(groupId, callback, false);
    }

    private static void membership(String groupId, TIMCallBack callback, boolean join) {
        String user = LocalNetwork.getSignedInUser();
        if (user == null) {
            LocalNetwork.fail(callback, 6014, "not logged in");
            return;
        }
        if (groupId == null || groupId.isEmpty()) {
            LocalNetwork.fail(callback, 10015, "invalid group id");
            return;
        }
        int code = join ? LocalNetwork.joinGroup(user, groupId) : LocalNetwork.quitGroup(user, groupId);
        if (code != 0) {
            LocalNetwork.fail(callback, code, code == 10010 ? "group not found" : "not a group member");
            return;
        }
        LocalNetwork.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }
}
