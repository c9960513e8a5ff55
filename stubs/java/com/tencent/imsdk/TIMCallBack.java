// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

/** Result of an operation without a value; called on the main thread. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
