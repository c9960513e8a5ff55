/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcLivePushError (AliVC live push SDK, native, not served): an error reported to AlivcLivePushErrorListener.
 */
package com.alivc.live.pusher;

public class AlivcLivePushError {
    private final int code;
    private final String msg;

    public AlivcLivePushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
