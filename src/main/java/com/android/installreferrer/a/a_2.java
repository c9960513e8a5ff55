package com.android.installreferrer.a;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * 与安装推荐服务交互的客户端。
 */
public abstract class a_2 {

    /**
     * 返回用于创建 {@link a_2} 实例的构建器。
     *
     * @param context 客户端使用的上下文。
     */
    @UiThread
    public static c a(@NonNull Context context) {
        // The byte argument only selects the package-private constructor of c, which ignores its
        // value.
        return new c(context, (byte) 0);
    }

    @UiThread
    public abstract boolean a();

    /**
     * 与安装推荐服务建立连接，状态通过 {@link f} 回调。
     */
    @UiThread
    public abstract void a(@NonNull f listener);

    @UiThread
    public abstract void b();

    /**
     * 返回安装推荐详情。
     *
     * @throws RemoteException 远程服务调用失败。
     */
    @UiThread
    public abstract b_2 c() throws RemoteException;
}
