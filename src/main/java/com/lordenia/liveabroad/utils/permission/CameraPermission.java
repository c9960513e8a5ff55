/*
 * Checks camera access by opening camera 0, caching a success in shared preferences the same way
 * as the audio check. On success the camera is released and the flag is saved. On failure a toast
 * is shown and the app's system settings page is opened. The result is whether the camera could be
 * opened.
 */
package com.lordenia.liveabroad.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

/**
 * 相机和相册权限
 *
 */
public final class CameraPermission {

    public static boolean requestCameraPermission(Context context, boolean flag) {
        // A stored true short-circuits the probe; a failed probe is not stored, so it is retried
        // on the next call.
        boolean hasCameraPermission = SharedPrefsUtils.getBoolean2(context,"key_permission_camera", false);
        if (hasCameraPermission) {
            return true;
        } else {
            boolean cameraOpened = false;
            Camera camera = null;

            try {
                // Any exception from opening the camera or setting its orientation counts as no
                // access.
                camera = Camera.open(0);
                camera.setDisplayOrientation(90);
                cameraOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
                cameraOpened = false;
            }

            if (cameraOpened) {
                camera.release();
                // The camera is released first so it is free for other users before the flag is
                // saved.
                SharedPrefsUtils.saveBoolean(context,"key_permission_camera",true);
            } else {
                CommonUtils.showToast(context.getString(R.string.permission_camera), Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
                context.startActivity(intent);
            }

            return cameraOpened;
        }
    }

}
