/*
 * Stand-in for Aliyun's com.alivc.component.custom.AlivcLivePushCustomFilter (AliVC live push SDK,
 * not served): the hook through which the pusher hands camera frames to an outside beauty filter.
 */
package com.alivc.component.custom;

public interface AlivcLivePushCustomFilter {
    void customFilterCreate();

    /** Returns the texture to push in place of the given one. */
    int customFilterProcess(int texture, int width, int height, long extra);

    void customFilterDestroy();

    void customFilterUpdateParam(float buffing, float whiten, float pink, float cheekPink, float thinFace,
                                 float shortenFace, float bigEye);

    void customFilterSwitch(boolean on);
}
