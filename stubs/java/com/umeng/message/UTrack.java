/*
 * Stand-in for Umeng push (com.umeng.message). Only the alias result callback is used.
 */
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
