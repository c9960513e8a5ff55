/*
 * Stand-in for AndPermission 2.x: the obfuscated name `k` of Setting.Action, called when the user
 * comes back from the app's system settings page.
 */
package com.yanzhenjie.permission;

public interface k {

    void a();
}
