// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

/** One part of a message; the subclasses set their type. */
public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElem() {
    }

    public TIMElemType getType() {
        return type;
    }
}
