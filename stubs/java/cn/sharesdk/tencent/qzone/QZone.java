// Stand-in for ShareSDK's QZone platform (see cn.sharesdk.framework.ShareSDK): its name only.
package cn.sharesdk.tencent.qzone;

/**
 * Holds only the name; ShareSDK's own QZone class is a full Platform subclass.
 */
public class QZone {
    public static final String NAME = "QZone";
}
