/*
 * Stand-in for Aliyun's com.alivc.player.AliyunErrorCode (old AliVC player SDK, not served): the
 * error codes the player reports through MediaPlayerErrorListener. The numbers are the stand-in's
 * own; callers only compare them with getCode().
 */
package com.alivc.player;

/**
 * Only a few codes are listed here; the AliVC enum has many more.
 */
public enum AliyunErrorCode {
    ALIVC_SUCCESS(0, "success"),
    ALIVC_ERR_INVALID_INPUTFILE(4001, "invalid input url"),
    ALIVC_ERR_NO_NETWORK(4002, "no network"),
    ALIVC_ERROR_LOADING_TIMEOUT(4003, "loading timeout"),
    ALIVC_ERR_DOWNLOAD_NO_NETWORK(4004, "download without network"),
    ALIVC_ERR_DOWNLOAD_NETWORK_TIMEOUT(4005, "download network timeout");

    private final int code;
    private final String description;

    AliyunErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
