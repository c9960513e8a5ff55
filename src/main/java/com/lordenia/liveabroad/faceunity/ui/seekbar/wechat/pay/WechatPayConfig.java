package com.lordenia.liveabroad.faceunity.ui.seekbar.wechat.pay;

/**
 * The WeChat Pay app id of the order being paid, kept for the app run once RechargePresenter has
 * registered it with WeChat.
 */
public final class WechatPayConfig {

    private static final WechatPayConfig INSTANCE = new WechatPayConfig();

    private String appId = "";

    private WechatPayConfig() {
    }

    public static WechatPayConfig getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId != null ? appId : "";
    }

    public String getAppId() {
        return appId;
    }
}
