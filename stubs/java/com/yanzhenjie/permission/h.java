/*
 * Stand-in for AndPermission 2.x: the obfuscated name `h` of its Rationale interface. It is shown
 * before the system dialog when Android says a rationale should be shown; `executor.b()` goes on
 * with the request, `executor.c()` cancels it.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface h<T> {

    void a(Context context, T data, i executor);
}
