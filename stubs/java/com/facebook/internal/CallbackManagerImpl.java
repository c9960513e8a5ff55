// Stand-in for the Facebook Login SDK (see com.facebook.FacebookCallback).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public class CallbackManagerImpl implements CallbackManager {
    /**
     * Always false and forwards nothing, unlike the SDK, which hands the result to the callback
     * registered for the request code.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
