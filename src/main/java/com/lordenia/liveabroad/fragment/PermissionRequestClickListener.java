package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

import com.yanzhenjie.permission.AndPermission;

/**
 * Positive Listener for Dialog Listener
 *
 */

final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    private BaseFragment fragment;

    PermissionRequestClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Builds a request on the fragment and registers PermissionRetryCallback, whose onAction() calls
        // onPermissionDenied.
        AndPermission.with(fragment)
                .runtime()
                .setting()
                .onComeback(new PermissionRetryCallback(fragment))
                .start();

    }
}
