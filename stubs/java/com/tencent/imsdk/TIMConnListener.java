// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

/** Connection state of the signed-in user (see LocalNetwork.setConnected). */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
