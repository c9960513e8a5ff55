package com.android.installreferrer.a;

/**
 * Installation referrer service connection state listener.
 */
public interface f {

    /**
     * 连接设置完成时调用。
     *
     * @param responseCode 指示结果的整数。
     */
    void onInstallReferrerSetupFinished(int responseCode);

    /**
     * 与安装推荐服务的连接断开时调用。
     */
    void onInstallReferrerServiceDisconnected();
}
