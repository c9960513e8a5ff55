/*
 * Stand-in for Umeng push (com.umeng.message, push 6.0.1, not usable here: its anet.channel.f
 * clashes with the tree). Result of PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errMsg);
}
