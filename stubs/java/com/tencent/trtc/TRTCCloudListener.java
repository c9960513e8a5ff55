// Stand-in for the Tencent TRTC SDK 6.x (com.tencent.trtc.TRTCCloudListener): the real SDK needs
// native libraries and Tencent's servers. The callbacks TRTCCloud reports room events through; every
// one is empty by default, as in the SDK.
package com.tencent.trtc;

import android.os.Bundle;

/** Room events of TRTCCloud, delivered on the main thread. */
public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    /** result &gt; 0: entered, after that many ms; result &lt; 0: failed with that error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }
}
