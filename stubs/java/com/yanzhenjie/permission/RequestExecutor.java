/*
 * Stand-in for AndPermission 2.x com.yanzhenjie.permission.RequestExecutor
 * (execute() = go on with the request, cancel() = cancel it).
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
