/*
 * Stand-in for AndPermission 2.x (com.yanzhenjie.permission, not served under the names the code
 * uses): the callback that receives the granted or denied permissions.
 */
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
