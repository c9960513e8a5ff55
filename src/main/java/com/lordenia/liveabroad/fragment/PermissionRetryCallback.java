/*
 * Registered through AndPermission's setting().onComeback, so it runs when the user returns from
 * the permission settings screen and routes straight to the fragment.
 */
package com.lordenia.liveabroad.fragment;

import com.yanzhenjie.permission.Setting;

/**
 * Reports through fragment.onPermissionDenied each time onAction() is called.
 */
final class PermissionRetryCallback implements Setting.Action {

    private BaseFragment fragment;

    PermissionRetryCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.onPermissionDenied();
    }
}
