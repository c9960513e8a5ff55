/*
 * Runnable posted by ImManager.joinGroup that asks the SDK to join the group. It carries the
 * manager, id and callback so JoinGroupCallback can finish the join.
 */
package com.lordenia.liveabroad.qav.im;

import com.tencent.imsdk.TIMGroupManager;

final class JoinGroupTask implements Runnable {
    final ImCallback callback;
    final ImManager manager;
    final String groupId;

    JoinGroupTask(ImManager manager, String groupid, ImCallback callback) {
        this.manager = manager;
        this.groupId = groupid;
        this.callback = callback;
    }

    public final void run() {
        TIMGroupManager.getInstance().applyJoinGroup(this.groupId, "who care?", new JoinGroupCallback(this));
    }
}
