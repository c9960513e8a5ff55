/*
 * Stand-in for AndPermission 2.x com.yanzhenjie.permission.Action: the callback that receives the
 * granted or denied permissions.
 */
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
