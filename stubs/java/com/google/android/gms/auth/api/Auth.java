// Stand-in for Google Sign-In (Play services; a sign-in service, not rebuilt): the entry points the
// code uses. A sign-in ends as a run or a test said through GoogleSignInApi.setNextAccount.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
