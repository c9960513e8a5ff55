package com.lordenia.liveabroad.fragment;

import com.yanzhenjie.permission.k;

/**
 * Reports through fragment.onPermissionDenied each time a() is called.
 */
final class PermissionRetryCallback implements k {

    private BaseFragment fragment;

    PermissionRetryCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onPermissionDenied();
    }
}
