// Stand-in for ShareSDK's Wechat platform (see cn.sharesdk.framework.ShareSDK): its name only.
package cn.sharesdk.wechat.friends;

/**
 * Holds only the name; ShareSDK's own Wechat class is a full Platform subclass.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
