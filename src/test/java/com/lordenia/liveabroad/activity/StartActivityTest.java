/*
 * Tests the launch screen's storage-permission gate. Each test sets up StartActivity and reads the
 * permission request Robolectric recorded. It answers the request by calling
 * onRequestPermissionsResult directly with all-granted or all-denied results, then idles the main
 * looper. StartActivity's private fields are read by reflection: a null presenter means config
 * loading has not started, and a non-null one means it has.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.lordenia.liveabroad.application.AppInitializer;
import com.lordenia.liveabroad.application.AppStatus;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start: AppStatus.onCreate has run, StartActivity opens, asks for storage and on
 * grant goes on to initSdksAndLoadConfig; on refusal it shows the permission dialog and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Reads a field declared on StartActivity itself by name; getDeclaredField throws
     * NoSuchFieldException if no such field exists.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = StartActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static ShadowActivity.PermissionsRequest askedStorage(StartActivity activity) {
        // Only the last request is inspected. It must include read storage; write storage is not
        // required in it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("storage permission was not asked", request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(READ));
        return request;
    }

    @Test
    public void opens_asksStorage_andOnGrantLoadsConfig() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();

        assertNotNull("AppStatus.onCreate did not run to the end", AppStatus.getInstance());
        // Before any permission is answered, the launch state must already be 1 and the presenter
        // still null.
        assertEquals(1, AppInitializer.getInstance().getLaunchState());
        assertNull("config must wait for the permission", field(activity, "presenter"));

        ShadowActivity.PermissionsRequest request = askedStorage(activity);
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions in the shadow application as well, so later permission checks
        // agree with the results passed to the callback.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // One result per requested permission, so the array length matches the request.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs main-thread work queued by the callback before the fields are read.
        ShadowLooper.idleMainLooper();

        assertNotNull("initSdksAndLoadConfig did not run", field(activity, "presenter"));
        assertNotNull(field(activity, "retryButton"));
    }

    @Test
    public void refusedStorage_showsPermissionDialog_andLoadsNothing() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();

        ShadowActivity.PermissionsRequest request = askedStorage(activity);
        Application app = RuntimeEnvironment.getApplication();
        // Denies READ and WRITE in the shadow application to match the denied results.
        shadowOf(app).denyPermissions(READ, WRITE);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();

        assertNull("config must not load without storage", field(activity, "presenter"));
        // The most recently shown dialog must be an AlertDialog that is showing; the cast fails if
        // another kind of dialog came last.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the refused-permission dialog is not shown", dialog);
        assertTrue(dialog.isShowing());
    }
}
