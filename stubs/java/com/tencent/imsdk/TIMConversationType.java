// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid(0), C2C(1), Group(2), System(3);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
