// Stand-in for ShareSDK's Instagram platform (see cn.sharesdk.framework.ShareSDK): its name only.
package cn.sharesdk.instagram;

/**
 * Holds only the name; ShareSDK's own Instagram class is a full Platform subclass.
 */
public class Instagram {
    public static final String NAME = "Instagram";
}
