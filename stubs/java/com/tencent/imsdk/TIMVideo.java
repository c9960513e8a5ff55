// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import com.tencent.imsdk.conversation.ProgressInfo;

/** The uploaded video of a TIMVideoElem: known by its uuid, fetched with getVideo. */
public class TIMVideo {
    private String uuid = "";

    public TIMVideo() {
    }

    public String getUuid() {
        return uuid;
    }

    public void getVideo(String path, TIMCallBack callback) {
        getVideo(path, null, callback);
    }

    public void getVideo(String path, TIMValueCallBack<ProgressInfo> progress, TIMCallBack callback) {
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
