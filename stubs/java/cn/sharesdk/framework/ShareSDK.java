// Stand-in for ShareSDK (MobTech's share and third-party sign-in SDK), which is not served and would
// need the platforms' own apps and servers. Platforms are plain objects; what an authorization or a
// share ends with is given by a run or a test through setNextResult.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_CANCEL = 3;

    private static final Map<String, Platform> platforms = new HashMap<>();
    static int nextResult = RESULT_CANCEL;
    static HashMap<String, Object> nextUser = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** How the next authorization or share ends; with RESULT_COMPLETE, user holds the profile. */
    public static synchronized void setNextResult(int result, HashMap<String, Object> user) {
        nextResult = result;
        nextUser = user == null ? new HashMap<String, Object>() : user;
    }

    /** Whether the platform's own app counts as installed. */
    public static synchronized void setClientValid(String name, boolean valid) {
        getPlatform(name).clientValid = valid;
    }
}
