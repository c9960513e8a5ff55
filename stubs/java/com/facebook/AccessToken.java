// Stand-in for the Facebook Login SDK (see FacebookCallback): the signed-in user's token.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The current access token (null before a sign-in). */
    public static AccessToken a() {
        return current;
    }

    public static void setCurrent(AccessToken token) {
        current = token;
    }

    /** The user id. */
    public String m() {
        return userId;
    }
}
