/*
 * Forwards a ShareSDK share outcome to the ShareManager's ShareCallback: 1 for completion, 0 for
 * cancel and -1 for error. It reads manager.listener at each event, so a null listener is simply
 * skipped. ShareManager attaches it only for Facebook shares.
 */
package com.lordenia.liveabroad.chat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class LenientShareListener implements PlatformActionListener {
    private ShareManager manager;

    LenientShareListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (manager.listener != null) {
            manager.listener.onResult(1);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable err) {
        err.printStackTrace();
        if (manager.listener != null) {
            manager.listener.onResult(-1);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (manager.listener != null) {
            manager.listener.onResult(0);
        }

    }
}
