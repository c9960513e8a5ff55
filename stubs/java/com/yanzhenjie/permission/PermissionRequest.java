/*
 * Stand-in for AndPermission 2.x PermissionRequest: rationale(..), onGranted(..), onDenied(..),
 * start().
 * start() checks the permissions with ContextCompat.checkSelfPermission; if all are held the
 * granted action gets the list at once. Otherwise, after the rationale (when Android says one should
 * be shown), it asks Android for the missing ones through the activity's ActivityResultRegistry
 * (RequestMultiplePermissions -> ActivityCompat.requestPermissions; the answer comes back through
 * the activity's onRequestPermissionsResult) and then reports granted (all held) or denied (the
 * list still missing), checking again with checkSelfPermission as the library does.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionRequest {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private final Source source;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Source source, String[] permissions) {
        this.source = source;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        Context context = source.getContext();
        if (context == null) {
            return;
        }
        List<String> missing = Source.denied(context, permissions);
        if (missing.isEmpty()) {
            dispatch();
            return;
        }
        List<String> explain = source.needRationale(missing);
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(context, explain, new RequestExecutor() {
                @Override
                public void execute() {
                    ask(missing);
                }

                @Override
                public void cancel() {
                    dispatch();
                }
            });
        } else {
            ask(missing);
        }
    }

    private void ask(List<String> missing) {
        Activity activity = source.getActivity();
        // Unlike AndPermission, which asks through its own transparent activity and so works from
        // any Context, nothing is asked here without a ComponentActivity, and the actions only see
        // what is held now.
        if (!(activity instanceof ComponentActivity)) {
            // No activity to receive Android's answer: report what is held now.
            dispatch();
            return;
        }
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        String key = "AndPermission#" + SEQ.incrementAndGet();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    dispatch();
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private void dispatch() {
        Context context = source.getContext();
        List<String> missing = context == null ? Arrays.asList(permissions) : Source.denied(context, permissions);
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
