// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

/** Told when the signed-in user is signed out by the network (see LocalNetwork.forceOffline). */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
