/*
 * Stand-in for AndPermission 2.x com.yanzhenjie.permission.Rationale. It is shown before the system
 * dialog when Android says a rationale should be shown; `executor.execute()` goes on with the
 * request, `executor.cancel()` cancels it.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
