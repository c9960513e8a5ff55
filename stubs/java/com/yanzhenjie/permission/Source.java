/*
 * Stand-in part of AndPermission 2.x: where a request comes from (an Activity/Context or an
 * AndroidX Fragment), giving the Context to check with and the Activity to ask through.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

final class Source {

    private final Context context;
    private final Fragment fragment;

    Source(Context context) {
        this.context = context;
        this.fragment = null;
    }

    Source(Fragment fragment) {
        this.context = null;
        this.fragment = fragment;
    }

    Context getContext() {
        if (fragment != null) {
            return fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
        }
        return context;
    }

    Activity getActivity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    static List<String> denied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    List<String> needRationale(List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            boolean show;
            if (fragment != null) {
                show = fragment.shouldShowRequestPermissionRationale(permission);
            } else {
                Activity activity = getActivity();
                show = activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            if (show) {
                list.add(permission);
            }
        }
        return list;
    }
}
