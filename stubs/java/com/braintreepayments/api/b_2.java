// Stand-in for Braintree's BraintreeFragment (braintree android 2.x), reached under the obfuscated
// name com.braintreepayments.api.b_2. The Braintree/PayPal SDK is not served, and its PayPal path
// needs PayPal's servers and a browser switch, so this plain stand-in keeps the payment request
// waiting for the user: it ends only when a test's own call approves, cancels or fails it
// (LocalPayPal). Like the real one it is a headless platform Fragment added to the activity under
// the tag "com.braintreepayments.api.BraintreeFragment", and it hands results to the listeners the
// activity registered.
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braintreepayments.api.a.c;
import com.braintreepayments.api.a.k;
import com.braintreepayments.api.b.ai;
import com.braintreepayments.api.b.al;
import com.braintreepayments.api.exceptions.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends Fragment {

    public static final String TAG = "com.braintreepayments.api.BraintreeFragment";

    private final List<k> nonceListeners = new ArrayList<>();
    private final List<com.braintreepayments.api.a.b_2> cancelListeners = new ArrayList<>();
    private final List<c> errorListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String authorization;

    public b_2() {
    }

    /** newInstance(activity, authorization): the fragment of this activity, added if absent. */
    public static b_2 a(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        FragmentManager fm = activity.getFragmentManager();
        b_2 fragment = (b_2) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new b_2();
            fragment.authorization = authorization;
            try {
                fm.beginTransaction().add(fragment, TAG).commitNow();
            } catch (IllegalStateException e) {
                fm.beginTransaction().add(fragment, TAG).commit();
            }
        }
        fragment.authorization = authorization;
        return fragment;
    }

    public String getAuthorization() {
        return authorization;
    }

    /** addListener */
    public void a(k listener) {
        nonceListeners.add(listener);
    }

    public void a(com.braintreepayments.api.a.b_2 listener) {
        cancelListeners.add(listener);
    }

    public void a(c listener) {
        errorListeners.add(listener);
    }

    /** removeListener */
    public void b(k listener) {
        nonceListeners.remove(listener);
    }

    public void b(com.braintreepayments.api.a.b_2 listener) {
        cancelListeners.remove(listener);
    }

    public void b(c listener) {
        errorListeners.remove(listener);
    }

    /** Starts a PayPal payment (see x): it waits for the user (LocalPayPal). */
    void startPayPal(ai request) {
        LocalPayPal.get().start(this, request);
    }

    void postNonce(al nonce) {
        mainHandler.post(() -> {
            for (k listener : new ArrayList<>(nonceListeners)) {
                listener.a(nonce);
            }
        });
    }

    void postCancel(int requestCode) {
        mainHandler.post(() -> {
            for (com.braintreepayments.api.a.b_2 listener : new ArrayList<>(cancelListeners)) {
                listener.a(requestCode);
            }
        });
    }

    void postError(Exception error) {
        mainHandler.post(() -> {
            for (c listener : new ArrayList<>(errorListeners)) {
                listener.a(error);
            }
        });
    }
}
