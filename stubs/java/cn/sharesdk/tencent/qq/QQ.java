// Stand-in for ShareSDK's QQ platform (see cn.sharesdk.framework.ShareSDK): its name only.
package cn.sharesdk.tencent.qq;

/**
 * Holds only the name; ShareSDK's own QQ class is a full Platform subclass.
 */
public class QQ {
    public static final String NAME = "QQ";
}
