// Stand-in for the Facebook Login SDK (see com.facebook.FacebookCallback): a sign-in ends as a run
// or a test said through setNextUserId (a user id signs in, null cancels).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.internal.l;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static String nextUserId;
    private FacebookCallback callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public static void setNextUserId(String userId) {
        nextUserId = userId;
    }

    /**
     * The manager is ignored: the result goes straight to this callback, where the SDK delivers it
     * through the manager's onActivityResult.
     */
    public void registerCallback(CallbackManager manager, FacebookCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userId = nextUserId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (userId == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(l.signIn(userId));
            }
        });
    }
}
