/*
 * Permission Action that shows the android_permission_not_grant string as a short toast, taken
 * from the application context, whenever the permission library runs it.
 */
package com.lordenia.liveabroad.utils;

import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.yanzhenjie.permission.Action;

final class PermissionDeniedNotifier implements Action {

    @Override
    public final void onAction(Object o) {
        CommonUtils.showToast(AppStatus.getInstance().
                getString(R.string.android_permission_not_grant),Toast.LENGTH_SHORT);
    }
}
