// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import com.tencent.imsdk.conversation.ProgressInfo;

/** The uploaded cover picture of a TIMVideoElem: known by its uuid, fetched with getImage. */
public class TIMSnapshot {
    private String uuid = "";

    public TIMSnapshot() {
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(String path, TIMCallBack callback) {
        getImage(path, null, callback);
    }

    public void getImage(String path, TIMValueCallBack<ProgressInfo> progress, TIMCallBack callback) {
        LocalNetwork.downloadFile(uuid, path, progress, callback);
    }

    boolean upload(String localPath) {
        if (!uuid.isEmpty()) {
            return true;
        }
        String id = LocalNetwork.storeFile(localPath);
        if (id == null) {
            return false;
        }
        uuid = id;
        return true;
    }
}
