/*
 * Stand-in for AndPermission 2.x runtime options: permission(..) starts a permission request,
 * setting() opens the app's system settings page.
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

    public SettingRequest setting() {
        return new SettingRequest(source);
    }
}
