/*
 * Stand-in for AndPermission 2.x com.yanzhenjie.permission.Setting: only its Action, called when the
 * user comes back from the app's system settings page.
 */
package com.yanzhenjie.permission;

public interface Setting {

    interface Action {

        void onAction();
    }
}
