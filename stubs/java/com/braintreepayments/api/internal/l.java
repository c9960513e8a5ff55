// Stand-in for the Facebook login result, which the code reaches under this obfuscated name (see
// com.facebook.FacebookCallback).
package com.braintreepayments.api.internal;

import com.facebook.AccessToken;

public class l {
    private final AccessToken token;

    private l(AccessToken token) {
        this.token = token;
    }

    public static l signIn(String userId) {
        AccessToken token = new AccessToken(userId);
        AccessToken.setCurrent(token);
        return new l(token);
    }

    /** The access token. */
    public AccessToken a() {
        return token;
    }
}
