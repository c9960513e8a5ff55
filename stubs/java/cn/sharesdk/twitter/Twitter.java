// Stand-in for ShareSDK's Twitter platform (see cn.sharesdk.framework.ShareSDK): its name only.
package cn.sharesdk.twitter;

/**
 * Holds only the name; ShareSDK's own Twitter class is a full Platform subclass.
 */
public class Twitter {
    public static final String NAME = "Twitter";
}
