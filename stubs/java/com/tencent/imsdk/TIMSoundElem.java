// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import com.tencent.imsdk.conversation.ProgressInfo;

/**
 * A voice message part. The sender sets a local file path; sending "uploads" it to LocalNetwork's
 * file store (the file is read where it lies) and gives it a uuid, and getSoundToFile copies it.
 */
public class TIMSoundElem extends TIMElem {
    private String path = "";
    private String uuid = "";
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getUuid() {
        return uuid;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void getSoundToFile(String path, TIMCallBack callback) {
        getSoundToFile(path, null, callback);
    }

    public void getSoundToFile(String path, TIMValueCallBack<ProgressInfo> progress, TIMCallBack callback) {
        LocalNetwork.downloadFile(uuid, path, progress, callback);
    }

    /** Called when the message is sent; false when the local file is missing. */
    boolean upload() {
        if (!uuid.isEmpty()) {
            return true;
        }
        String id = LocalNetwork.storeFile(path);
        if (id == null) {
            return false;
        }
        uuid = id;
        return true;
    }
}
