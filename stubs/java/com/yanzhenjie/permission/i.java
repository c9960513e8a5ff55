/*
 * Stand-in for AndPermission 2.x: the obfuscated name `i` of its RequestExecutor
 * (b() = execute the request, c() = cancel it).
 */
package com.yanzhenjie.permission;

public interface i {

    void b();

    void c();
}
