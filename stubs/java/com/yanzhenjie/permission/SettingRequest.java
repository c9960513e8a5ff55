/*
 * Stand-in for AndPermission 2.x Setting: onComeback(..), start().
 * Opens this app's page in the system settings (ACTION_APPLICATION_DETAILS_SETTINGS) for a result
 * through the activity's ActivityResultRegistry and calls the comeback action when the user returns.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicInteger;

public final class SettingRequest {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private final Source source;
    private Setting.Action comeback;

    SettingRequest(Source source) {
        this.source = source;
    }

    public SettingRequest onComeback(Setting.Action comeback) {
        this.comeback = comeback;
        return this;
    }

    public void start() {
        Context context = source.getContext();
        if (context == null) {
            return;
        }
        // Always the app details page here; AndPermission opens a device-specific permission page
        // where it knows one.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        Activity activity = source.getActivity();
        if (activity instanceof ComponentActivity) {
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "AndPermissionSetting#" + SEQ.incrementAndGet(),
                    new ActivityResultContracts.StartActivityForResult(),
                    (ActivityResult result) -> {
                        launcher[0].unregister();
                        if (comeback != null) {
                            comeback.onAction();
                        }
                    });
            launcher[0].launch(intent);
        } else {
            // Here no ComponentActivity means no comeback call; AndPermission reports the return
            // from any Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
