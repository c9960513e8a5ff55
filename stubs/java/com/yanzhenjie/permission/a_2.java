/*
 * Stand-in for AndPermission 2.x: the obfuscated name `a_2` of its result callback (Action).
 * The code's listeners implement it; the request hands them the permission list.
 */
package com.yanzhenjie.permission;

public interface a_2<T> extends Action<T> {
}
