package com.lordenia.liveabroad.fragment;

import com.yanzhenjie.permission.a_2;

import java.util.List;

/**
 * Forwards to fragment.onPermissionRationale, not onPermissionDenied. The permission list is not
 * passed on.
 */
final class PermissionDeniedCallback implements a_2 {

    private BaseFragment fragment;

    PermissionDeniedCallback(BaseFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onAction(Object data) {

        List<String> permissions = (List<String>) data;

        fragment.onPermissionRationale();

    }
}
