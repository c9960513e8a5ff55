// Stand-in for ShareSDK's WechatMoments platform (see cn.sharesdk.framework.ShareSDK): its name only.
package cn.sharesdk.wechat.moments;

/**
 * Holds only the name; ShareSDK's own WechatMoments class is a full Platform subclass.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
