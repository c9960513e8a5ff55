// Stand-in for ShareSDK's GooglePlus platform (see cn.sharesdk.framework.ShareSDK): its name only.
package cn.sharesdk.google;

/**
 * Holds only the name; ShareSDK's own GooglePlus class is a full Platform subclass.
 */
public class GooglePlus {
    public static final String NAME = "GooglePlus";
}
