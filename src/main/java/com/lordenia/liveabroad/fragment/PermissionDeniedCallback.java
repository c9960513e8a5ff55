/*
 * Permission-denial action for AndPermission that asks the fragment to explain the request through
 * onPermissionRationale, no matter which permissions were refused.
 */
package com.lordenia.liveabroad.fragment;

import com.yanzhenjie.permission.Action;

import java.util.List;

final class PermissionDeniedCallback implements Action {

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
