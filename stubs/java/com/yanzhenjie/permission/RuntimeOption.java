/*
 * Stand-in for AndPermission 2.x runtime options: permission(..) / a(..) starts a permission
 * request, setting() / a() opens the app's system settings page.
 */
package com.yanzhenjie.permission;

public final class RuntimeOption {

    private final Source source;

    RuntimeOption(Source source) {
        this.source = source;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(source, permissions);
    }

    public PermissionRequest a(String... permissions) {
        return permission(permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(source);
    }

    public SettingRequest a() {
        return setting();
    }
}
