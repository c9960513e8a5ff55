/*
 * Grant action used with AndPermission. Whatever permissions were granted, it calls the fragment's
 * onPermissionGranted with no arguments.
 */
package com.lordenia.liveabroad.fragment;

import androidx.annotation.NonNull;

import com.yanzhenjie.permission.Action;

import java.util.List;

final class PermissionGrantedCallback implements Action {

    private BaseFragment fragment;

    PermissionGrantedCallback(BaseFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onAction(@NonNull Object data) {

        List<String> permissions = (List<String>) data;

        fragment.onPermissionGranted();

    }
}
