/*
 * ReflectiveCallback posts this task to the main thread; it delivers the stored code and message
 * by reflection to an onError method on the target.
 */
package com.lordenia.liveabroad.qav.base;

import java.lang.reflect.Method;

final class OnErrorTask implements Runnable {
    private ReflectiveCallback holder;
    private int code;
    private String message;

    OnErrorTask(ReflectiveCallback holder, int code, String message) {
        this.holder = holder;
        this.code = code;
        this.message = message;
    }

    // 运行时的方法实现
    @Override
    public final void run() {
        try {
            // 使用反射机制调用onError方法
            Method onErrorMethod = holder.target.getClass().getMethod("onError", int.class, String.class);
            onErrorMethod.invoke(holder.target, code, message);
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常堆栈信息
        }
    }
}
