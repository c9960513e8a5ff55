/*
 * Maps ShareSDK results to ShareCallback codes for ShareManager: completion gives 1, cancel gives
 * 0, and error gives -1 after the error's stack trace is printed. ShareManager attaches it to
 * every platform except Facebook, and it checks manager.listener for null before each call.
 */
package com.lordenia.liveabroad.chat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class StrictShareListener implements PlatformActionListener {
    private ShareManager manager;

    public StrictShareListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (this.manager.listener != null) {
            this.manager.listener.onResult(0);
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (manager.listener != null) {
            this.manager.listener.onResult(1);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable err) {
        err.printStackTrace();
        if (manager.listener != null) {
            manager.listener.onResult(-1);
        }
    }
}
