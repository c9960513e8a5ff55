// Stand-in for Google Sign-In (see com.google.android.gms.auth.api.Auth): the sign-in intent comes
// back with the account set through setNextAccount, or with none (a failed sign-in).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    private static GoogleSignInAccount nextAccount;

    public static void setNextAccount(GoogleSignInAccount account) {
        nextAccount = account;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(client.getContext().getPackageName());
    }

    /**
     * Ignores data and returns the account last given to setNextAccount; Play services reads the
     * sign-in result from the returned intent.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(nextAccount);
    }
}
